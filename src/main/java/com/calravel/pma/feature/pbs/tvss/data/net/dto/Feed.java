/*
 * Gson DTO for one feed of a schedule: its names, timezone ID and listings; Schedule reads the
 * timezone to place listing times.
 */
package com.calravel.pma.feature.pbs.tvss.data.net.dto;

import java.util.List;
import java.util.stream.Collectors;

@SuppressWarnings("CanBeFinal")
public class Feed {
    public String full_name;
    public String short_name;
    public String timezone;

    public List<Listing> listings;

    Feed(Feed copy) {
        short_name = copy.short_name;
        full_name = copy.full_name;
        timezone = copy.timezone;
        // Each listing goes through Listing's copy constructor into a new list, so the copy can be
        // changed independently; copy.listings must not be null.
        listings = copy.listings.stream().map(Listing::new).collect(Collectors.toList());
    }

    /**
     * For Gson
     */
    public Feed() {
    }

    @Override
    public String toString() {
        return "Feed{" +
                "listings=" + listings +
                ", short_name='" + short_name + '\'' +
                ", full_name='" + full_name + '\'' +
                ", timezone='" + timezone + '\'' +
                '}';
    }
}
