/*
 * A show link whose accessors never return null: a missing profile reads as Profile.unknown and a
 * missing value as an empty URL.
 */
package com.calravel.pma.feature.pbs.mm.data.net.dto;

import com.google.common.base.Strings;

/**
 * Holds link info
 */
public class Link {

    public Profile profile() {
        return profile == null ? Profile.unknown : profile;
    }

    public String url() {
        return Strings.nullToEmpty(value);
    }

    private Profile profile;
    private String value;

    public enum Profile {
        producer, twitter, tumblr, facebook, instagram, pinterest, unknown
    }
}
