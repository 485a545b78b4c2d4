package com.calravel.pra.player.service;

import android.support.v4.media.MediaBrowserCompat;

import com.calravel.pra.player.service.dispatcher.MediaUri;

import java.util.List;

/**
 * Root
 * +→ Live
 * |  → Station
 * |
 * +→ On Demand
 *    → when only one station: Program → Segment
 *    → otherwise: Station → Program → Segment
 */
public interface BrowserUriRequestMapping {

    /**
     * Media ids are BASE_URI followed by one of these paths. Live and On Demand nest under
     * PATH_ROOT.
     */
    String BASE_URI = "pma://media.service/browser";
    String PARAM_SEARCH_QUERY = "q";
    String PATH_LIVE = "/root/live";
    String PATH_ONDEMAND = "/root/ondemand";
    String PATH_ROOT = "/root";
    String PATH_SEARCH = "/search";

    String URI_ROOT = BASE_URI + PATH_ROOT;
    String URI_SEARCH = BASE_URI + PATH_SEARCH;

    /**
     * Search carries its text in the q query parameter rather than in the path.
     */
    @MediaUri(PATH_SEARCH)
    Runnable playForSearch(@MediaUri.Query(PARAM_SEARCH_QUERY) String query);

    @MediaUri("/empty")
    List<MediaBrowserCompat.MediaItem> empty();

    @MediaUri(PATH_ROOT)
    List<MediaBrowserCompat.MediaItem> root();

    @MediaUri(PATH_LIVE)
    List<MediaBrowserCompat.MediaItem> live();

    /**
     * Each # takes one id, bound in order to the int parameters, as built by
     * BrowserUriRequestHandler.path.
     */
    @MediaUri(PATH_LIVE + "/#")
    Runnable playStation(int stationId);

    @MediaUri(PATH_ONDEMAND)
    List<MediaBrowserCompat.MediaItem> ondemand();

    @MediaUri(PATH_ONDEMAND + "/#")
    List<MediaBrowserCompat.MediaItem> programs(int stationId);

    /**
     * @param stationId Station ID
     * @param programId Program ID
     * @return All segments found within requested {@code stationID} and {@code programID}.
     */
    @MediaUri(PATH_ONDEMAND + "/#/#")
    List<MediaBrowserCompat.MediaItem> program(int stationId, int programId);

    @MediaUri(PATH_ONDEMAND + "/#/#/#")
    Runnable playSegment(int stationId, int programId, int segmentId);
}
