package com.calravel.player.util.playlist;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One track of a playlist (an entry of a PLS or M3U file, or the stream itself).
 */
public class TrackInfo {

    private final String title;
    private final URL url;
    /** Length in milliseconds, -1 when unknown (a stream). */
    private final long length;

    public TrackInfo(String title, URL url, long length) {
        this.title = title;
        this.url = url;
        this.length = length;
    }

    /**
     * A track of unknown title and length at the given url.
     */
    public static TrackInfo create(String url) throws MalformedURLException {
        return new TrackInfo(null, new URL(url), -1);
    }

    public URL getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "TrackInfo{" + "title='" + title + '\'' + ", url=" + url + ", length=" + length + '}';
    }
}
