/*
 * Holds the tracks found for a URL, and tracklistOrOrigin guarantees a non-empty result by
 * substituting a single track built from the URL itself when none were found.
 */
package com.calravel.player.util.playlist;

import com.calravel.commons.lang.LangUtils;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.List;

public class Tracklist {

    private final List<TrackInfo> tracks;

    public static Tracklist tracklistOrOrigin(List<TrackInfo> tracks, String url) throws MalformedURLException {
        if (LangUtils.isEmpty(tracks)) {
            return new Tracklist(createUnknownTrack(url));
        } else {
            return new Tracklist(tracks);
        }
    }

    /**
     * The list is stored as given, not copied; getTracks returns a read-only view, so later
     * changes made through the caller's reference still show through.
     */
    public Tracklist(List<TrackInfo> tracks) {
        this.tracks = tracks;
    }

    public List<TrackInfo> getTracks() {
        return Collections.unmodifiableList(tracks);
    }

    @Override
    public String toString() {
        return "Tracklist{" + " tracks=" + tracks + '}';
    }

    static List<TrackInfo> createUnknownTrack(String url)
            throws MalformedURLException {
        return Collections.singletonList(TrackInfo.create(url));
    }
}
