/*
 * One image with its profile tag, such as the 16x9 mezzanine profile.
 */
package com.calravel.pma.feature.pbs.mm.data.net.dto;

public class Image {
    public static final String PROFILE_MEZZANINE_16x9 = "show-mezzanine16x9";

    public String profile;

    public String image;
}
