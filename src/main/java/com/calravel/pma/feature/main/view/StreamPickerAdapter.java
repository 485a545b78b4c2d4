/*
 * Supplies the station list behind a row of tabs. Each position maps to one Station, and the
 * TabPageAdapter methods turn that station into a title, active and inactive icon URLs and the
 * current program name. The list is fixed once built. It is either copied from the caller's list
 * or, through the two deprecated lazily created shared instances, filtered from the app model's
 * stations into news or on-demand subsets. Lookups by station id return the first matching
 * position or INDEX_UNSET, and the selected index is only stored here for callers to read back,
 * never checked against the list.
 */
package com.calravel.pma.feature.main.view;

import android.text.TextUtils;

import com.calravel.App;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.LoadSchedule;
import com.calravel.rbm.data.NewsFeed;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StreamPickerAdapter implements TabPageAdapter {
    /**
     * Fixed at construction, and every position-based method indexes into it, so valid positions
     * run from 0 to size minus one.
     */
    private final List<Station> mStations;

    public static final int INDEX_UNSET = -1;

    /**
     * Starts as INDEX_UNSET and changes only through setSelectedIndex, with no range check.
     */
    private int mSelectedIndex = INDEX_UNSET;

    /**
     * When true, the icon methods may prefer a station's channel logos over its header logos; the
     * shared instances always set it false.
     */
    private final boolean mUseGroupIcon;

    /**
     * Created on the first getNewsInstance call and reused afterwards, so the model's stations are
     * read only at that moment.
     */
    private static StreamPickerAdapter newsInstance;

    private static StreamPickerAdapter onDemandInstance;

    private static final int NEWS_MODE = 1;

    private static final int ONDEMAND_MODE = 2;

    public StreamPickerAdapter(final List<Station> stations, final boolean useGroupIcon) {
        // Copying means later changes to the caller's list do not change the tabs.
        mStations = new ArrayList<Station>(stations);
        mUseGroupIcon = useGroupIcon;
    }

    /**
     * Old factory method.  Please avoid using this.
     */
    @Deprecated
    public static synchronized StreamPickerAdapter getNewsInstance() {
        if(newsInstance==null) {
            // Because the method is synchronized, concurrent first calls still build only one
            // instance.
            newsInstance= new StreamPickerAdapter(NEWS_MODE);
        }
        return newsInstance;
    }

    /**
     * Old factory method.  Please avoid using this.
     */
    @Deprecated
    public static synchronized StreamPickerAdapter getOnDemandInstance() {
        if (onDemandInstance == null) {
            onDemandInstance = new StreamPickerAdapter(ONDEMAND_MODE);
        }
        return onDemandInstance;
    }

    private StreamPickerAdapter(int mode) {
        final List<Station> allStations = App.ctx().model().getStations();

        switch (mode) {
        case NEWS_MODE:
            mStations = filterNewsStations(allStations);
            break;

        case ONDEMAND_MODE:
            mStations = filterOnDemandStations(allStations);
            break;

        // An unknown mode gives an empty immutable list, so getCount returns 0.
        default:
            mStations = Collections.emptyList();
        }
        mUseGroupIcon = false;
    }

    /**
     * Keeps the stations that have news feeds. If exactly two such stations
     * have an identical set of news feed URLs, the first one is dropped.
     */
    private static List<Station> filterNewsStations(final Collection<Station> allStations) {
        final List<Station> rv = new ArrayList<Station>(allStations.size());
        for (final Station station : allStations) {
            if (station.getNewsFeeds() != null && !station.getNewsFeeds().isEmpty())
                rv.add(station);
        }

        // The comparison is by position: stations A [u1, u2] and B [u1, u2] leave only B, while A
        // [u1, u2] and B [u2, u1] keep both. With one station, or three or more, nothing is
        // removed.
        if (rv.size() == 2) {
            final List<NewsFeed> feedsOfStation1 = rv.get(0).getNewsFeeds();
            final List<NewsFeed> feedsOfStation2 = rv.get(1).getNewsFeeds();
            if (feedsOfStation1.size() == feedsOfStation2.size()) {
                boolean stationsAreEqual = true;
                final Iterator<NewsFeed> it1 = feedsOfStation1.iterator();
                final Iterator<NewsFeed> it2 = feedsOfStation2.iterator();
                while (it1.hasNext() && it2.hasNext() && stationsAreEqual) {
                    final NewsFeed f1 = it1.next();
                    final NewsFeed f2 = it2.next();
                    // TextUtils.equals counts two null URLs as a match, and the loop stops at the
                    // first mismatch.
                    stationsAreEqual = TextUtils.equals(f1.getUrl(), f2.getUrl());
                }
                if (stationsAreEqual)
                    rv.remove(0);
            }
        }
        return rv;
    }

    private static List<Station> filterOnDemandStations(final Collection<Station> allStations) {
        final ArrayList<Station> filteredStations = new ArrayList<Station>(allStations.size());
        for (final Station station : allStations) {
            // A null source is kept because equalsIgnoreCase returns false for null; only a source
            // spelled None in any letter case drops the station.
            if (!"None".equalsIgnoreCase(station.getOnDemandSource()))
                filteredStations.add(station);
        }
        return filteredStations;
    }

    public void setSelectedIndex(final int newIdx) {
        mSelectedIndex = newIdx;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * This is a linear scan by id, so with duplicate ids the first position wins; it gives the
     * same result as getStationIndexById.
     */
    public int getStationInfoIndex(final Station station) {
        final int stationId = station.getId();
        final List<Station> stations = mStations;
        for (int i = 0, n = stations.size(); i < n; ++i) {
            final Station stationInfo = stations.get(i);
            if (stationInfo.getId() == stationId)
                return i;
        }
        return INDEX_UNSET;
    }

    public Station get(final int idx) {
        return mStations.get(idx);
    }

    @Override
    public int getCount() {

        return mStations.size();
    }

    @Override
    public String getPageTitle(final int position) {
        if (position < 0 || position >= mStations.size())
            throw new IndexOutOfBoundsException("no station for position:" + position);

        final Station station = mStations.get(position);
        // for stations that do not have a logo then return the name of the
        // station
        // to be displayed in tab pager
        if (!TextUtils.isEmpty(station.getHeaderLogoUrl())) {
            // A null title makes TabPageIndicator.addTab hide the tab's text, so stations with a
            // header logo show no name.
            return null;
        }
        return station.getName();
    }

    @Override
    public String getActiveIcon(final int position) {

        if (position < 0 || position >= mStations.size())
            throw new IndexOutOfBoundsException("no station for position:" + position);

        final Station station = mStations.get(position);
        final String channelActiveLogo = station.getChannelActiveLogo();
        final String activeHeaderLogoUrl = station.getActiveHeaderLogoUrl();

        // The channel logo wins only when group icons are on and LangUtils reports both the
        // channel order and the logo as non-empty; otherwise the active header logo URL is
        // returned.
        if (mUseGroupIcon && LangUtils.isNotEmpty(station.getStationChannelOrder())
                && LangUtils.isNotEmpty(channelActiveLogo))
            return channelActiveLogo;
        return activeHeaderLogoUrl;
    }

    @Override
    public String getInactiveIcon(final int position) {
        if (position < 0 || position >= mStations.size())
            throw new IndexOutOfBoundsException("no station for position:" + position);

        final Station station = mStations.get(position);
        final String channelInactiveLogo = station.getChannelInactiveLogo();
        final String inactiveLogoUrl = station.getHeaderLogoUrl();

        // This follows the same rule as getActiveIcon, but falls back to the plain header logo,
        // which is the same URL getPageTitle tests.
        if (mUseGroupIcon && LangUtils.isNotEmpty(station.getStationChannelOrder())
                && LangUtils.isNotEmpty(channelInactiveLogo))
            return channelInactiveLogo;
        return inactiveLogoUrl;
    }

    @Override
    public String getProgramName(final int position) {
        if (position < 0 || position >= mStations.size())
            throw new IndexOutOfBoundsException("no station for position:" + position);


        // Delegates to LoadSchedule for the station at this position.
        return LoadSchedule.getProgramName(mStations.get(position));
    }

    public  int getStationIndexById(final int id) {
        int idx = 0;
        for (final Station station : mStations) {
            if (station.getId() == id)
                return idx;
            ++idx;
        }
        return INDEX_UNSET;
    }
}
