package com.calravel.pma.feature.triton.entity;

/**
 * Mutable holder for the separate parts of a live stream URL.
 */
public class LiveStreamUrl {
    public String baseUrl;
    public String mountPoint;
    public String urlFragment;
    public String urlQuery;
    public String fileExtension;
}
