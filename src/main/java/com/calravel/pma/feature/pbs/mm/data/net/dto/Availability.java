/*
 * Access levels of an asset or video. Each wire name is written twice, once in @SerializedName for
 * Gson and once for toString, so the two must stay identical.
 */
package com.calravel.pma.feature.pbs.mm.data.net.dto;

import com.google.gson.annotations.SerializedName;

import org.threeten.bp.ZonedDateTime;

/**
 * Availability window of assets / videos
 */
public enum Availability {
    @SerializedName("unavailable")
    UNAVAILABLE("unavailable"),
    @SerializedName("public")
    PUBLIC("public"),
    @SerializedName("all_members")
    ALL_MEMBERS("all_members"),
    @SerializedName("station_members")
    STATION_MEMBERS("station_members");

    private final String serializationName;

    private Availability(String serializationName) {
        this.serializationName = serializationName;
    }

    @Override
    public String toString() {
        return serializationName;
    }

    /**
     * Start and end of one level, stored per level in Attrs.Asset.availabilities.
     */
    public static class Window {
        public ZonedDateTime end;
        public ZonedDateTime start;
    }
}
