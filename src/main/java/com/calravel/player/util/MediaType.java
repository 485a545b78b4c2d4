package com.calravel.player.util;

import android.net.Uri;

/**
 * Detects media type (m3u file etc) from url.
 *
 */
public enum MediaType {

    /**
     * m3u file
     */
    M3U,

    /**
     * m3u8 file
     */
    M3U8,

    /**
     * pls file
     */
    PLS,

    /**
     * No matches
     */
    UNKNOWN;

    /**
     * Reasons about media type by its extension.
     * @param url URL to media
     * @return media type
     */
    public static MediaType inferFromUrl(final String url) {
        // The query is dropped and the text lowercased, so "A.M3U?x=1" gives M3U. A '?' at index 0
        // is kept.
        return inferFromPath(dropParameters(url).toLowerCase());
    }

    /**
     * Reasons about media type by the extension of the uri path.
     */
    public static MediaType inferFrom(final Uri uri) {
        // The path is matched as is, so case matters here.
        return inferFromPath(uri.getPath());
    }

    private static MediaType inferFromPath(String path) {
        // The suffix is matched without a dot, so "/xm3u" also gives M3U.
        return path.endsWith("m3u")
                ? M3U
                : path.endsWith("m3u8")
                ? M3U8
                : path.endsWith("pls")
                ? PLS
                : UNKNOWN;
    }

    private static String dropParameters(String url) {
        final int pos = url.indexOf('?');
        return pos > 0 ? url.substring(0, pos) : url;
    }

}
