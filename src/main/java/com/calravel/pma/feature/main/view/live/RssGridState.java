/*
 * Loads the RSS segment feed for one station layout and holds that grid's UI state: the selected
 * filter (starting at -1), the position and the horizontal scroll offset. AsyncExtra calls
 * performRequest with the Model, which delegates to loadSegments. On failure the cause is logged
 * and success is reported with a null feed, so consumers get null rather than an error.
 */
package com.calravel.pma.feature.main.view.live;

import com.calravel.async.AsyncExtra;
import com.calravel.commons.android.app.RequestException;
import com.calravel.model.Model;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.utils.LogUtils;

public class RssGridState extends AsyncExtra<SegmentFeed, RssHolder> {
    private static final String TAG = "RssGridState";
    private final Station mStation;
    public int filterPos = -1;
    public final StationLayout stationLayout;
    public int position;

    /**
     * Current scroll position within recycler view
     */
    public int scrollDx;

    public RssGridState(Station station, StationLayout layout) {
        mStation = station;
        stationLayout = layout;
    }

    @Override
    protected SegmentFeed performRequest(Model model) {
        return model.loadSegments(mStation, stationLayout);
    }

    @Override
    public void onRequestFailure(RequestException e) {
        super.onRequestFailure(e);
        LogUtils.e(TAG, "Error while loading rss feed", e.getCause());
        onRequestSuccess(null);
    }
}
