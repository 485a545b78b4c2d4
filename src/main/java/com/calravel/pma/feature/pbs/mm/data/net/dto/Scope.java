/*
 * One audience entry of a show. Util matches its scope string against these constants to choose
 * national or station ad targeting.
 */
package com.calravel.pma.feature.pbs.mm.data.net.dto;

/**
 * Scope of a show audience
 */
public class Scope {
    public static final String SCOPE_ALL_STATIONS = "all-stations";
    public static final String SCOPE_LOCAL = "local";
    public static final String SCOPE_NATIONAL = "national";
    public static final String SCOPE_KIDS = "kids";

    public String scope;
}
