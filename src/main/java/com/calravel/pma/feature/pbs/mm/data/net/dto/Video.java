/*
 * One rendition of an asset video: a profile string naming its format, and the URL to play.
 * Several profile constants share the same parts in a different order, such as 720p-16x9 and
 * 16x9-720p. These are distinct strings, so an exact match on one spelling never matches the
 * other.
 */
package com.calravel.pma.feature.pbs.mm.data.net.dto;

/**
 * URL of an asset video
 */
public class Video {
    public static final String PROFILE_MIRROR_MPEG4_500 = "mirror-mpeg-4-500kbps";

    public static final String PROFILE_MP4_16x9_BASELINE = "mp4-16x9-baseline";
    public static final String PROFILE_MP4_BASELINE_16x9 = "mp4-baseline-16x9";

    public static final String PROFILE_MP4_16x9_720P = "mp4-16x9-720p";
    public static final String PROFILE_MP4_720P_16x9 = "mp4-720p-16x9";

    public static final String PROFILE_MP4_800K_16x9 = "mp4-800k-16x9";

    public static final String PROFILE_HLS_1080P_16x9 = "hls-1080p-16x9";
    public static final String PROFILE_HLS_16x9_1080P = "hls-16x9-1080p";

    public static final String PROFILE_HLS_720P_16x9 = "hls-720p-16x9";
    public static final String PROFILE_HLS_16x9_720P = "hls-16x9-720p";
    public static final String PROFILE_HLS_4x3_720p = "hls-4x3-720p";

    public static final String PROFILE_IPAD_16x9 = "ipad-16x9";
    public static final String PROFILE_IPAD_4x3 = "ipad-4x3";

    public static final String PROFILE_IPHONE_4x3 = "iphone-4x3";
    public static final String PROFILE_IPHONE_16x9 = "iphone-16x9";

    /**
     * Kept as a raw string, so profiles not listed above are still stored and can be compared.
     */
    public String profile;
    public String url;
}
