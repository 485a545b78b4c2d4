/*
 * Serves the app's model from the station service, the sign-in registration, the passport manager
 * and a segment cache. The station group is kept current by subscribing to the service's updates.
 * Every station query reads that latest group, and the first query loads it synchronously if no
 * update has arrived yet. Feeds are loaded into the segment cache keyed by feed url, so later
 * getSegment calls can turn a list item back into its full segment.
 */
package com.calravel.model.impl;

import android.content.Context;

import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.lang.MathUtils;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.model.StationLayouts;
import com.calravel.model.entity.StationGroup;
import com.calravel.news.NewsFeedHandler;
import com.calravel.pma.StationService;
import com.calravel.pma.core.network.Network;
import com.calravel.pma.feature.favorites.data.FavoriteManagerImpl;
import com.calravel.pma.feature.favorites.entity.FavoriteManger;
import com.calravel.pma.feature.floridachannelschedule.interactor.FloridaChannelScheduleApi;
import com.calravel.pma.feature.floridachannelschedule.interactor.ScheduleEntry;
import com.calravel.pma.feature.main.data.LiveFeeds;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModel;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.pra.migration.Migration;
import com.calravel.pra.migration.app.MigrationModel;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.SegmentShortInfo;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.data.extra.ExtrasService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ModelImpl implements Model {

    private final Context context;
    private final StationService stationService;
    private final RbmWebApi rbmWebApi;
    private final RegistrationModel registration;
    private final PbsPassportManager pbsPassportManager;
    private final SettingsProvider settings;
    private final SegmentManager segmentManager;

    /**
     * Written by the station service's update stream and read from any thread, hence atomic; it is
     * null until the first group arrives.
     */
    private final AtomicReference<StationGroup> stationGroup = new AtomicReference<>();
    /**
     * Volatile because one thread may set it while another reads it.
     */
    private volatile Station liveSelectedStation;

    public ModelImpl(Context context, StationService stationService, RbmWebApi rbmWebApi, RbmApi rbmApi,
                     RegistrationModel registration, CacheRecordDao cacheRecordDao,
                     PbsPassportManager pbsPassportManager, SettingsProvider settings) {
        this.context = context;
        this.stationService = stationService;
        this.rbmWebApi = rbmWebApi;
        this.registration = registration;
        this.pbsPassportManager = pbsPassportManager;
        this.settings = settings;
        this.segmentManager = new SegmentManager(cacheRecordDao);
        // Each new group from the service replaces the one held before.
        stationService.getStationGroupUpdates().subscribe(stationGroup::set);
    }

    // region Sign-in
    @Override
    public RegistrationModel getRegistration() {
        return registration;
    }

    @Override
    public boolean isRbmUserAuthorized() {
        // Sign-in counts as done whenever stored credentials are present.
        return registration.getCreds().isPresent();
    }

    @Override
    public boolean isUserAuthorized() {
        return pbsPassportManager.isUserAuthorized();
    }

    @Override
    public boolean hasAuthenticatedContent() {
        // Stops at the first layout marked displayAuthenticated; with no stations, or no such
        // layout, the answer is false.
        for (Station station : getStations()) {
            for (StationLayout layout : station.getStationLayouts()) {
                if (layout.getAuthenticateMode() == StationLayout.AuthenticateMode.displayAuthenticated) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Migration.Model migration() {
        // A new migration model on each call.
        return new MigrationModel();
    }

    @Override
    public RbmWebApi getRbmWebApi() {
        return rbmWebApi;
    }
    // endregion

    // region Stations
    /** The latest station group; loaded (blocking) when none was loaded yet. */
    @Override
    public StationGroup getStationGroup() {
        StationGroup group = stationGroup.get();
        // Until a group has arrived, this blocks the calling thread while the service delivers
        // one.
        return group != null ? group : stationService.getStationGroup().blockingGet();
    }

    @Override
    public List<Station> getStations() {
        return getStationGroup().getStations();
    }

    @Override
    public Station getStation(int stationId) {
        return getStationGroup().getById(stationId);
    }

    @Override
    public Station getPrimaryStation() {
        StationGroup group = getStationGroup();
        // The id comes from the station group id the service derives from the context, or else
        // from the station id in settings.
        int primaryId = StationService.stationGroupId(context).orElse(settings.getStationId());
        Station primary = group.getById(primaryId);
        if (primary != null) {
            return primary;
        }
        // Falls back to the first station, or to null for an empty group.
        return group.getTotalCount() > 0 ? group.get(0) : null;
    }

    @Override
    public Station getLiveSelectedStation() {
        return liveSelectedStation;
    }

    @Override
    public void setLiveSelectedStation(Station station) {
        liveSelectedStation = station;
    }

    @Override
    public int getLiveSelectedStationIndex() {
        Station station = liveSelectedStation;
        // A negative index from the group, as for a station no longer in it, is clamped to 0.
        return station == null ? 0 : Math.max(0, getStationGroup().getIndexById(station.getId()));
    }

    @Override
    public List<StationLayout> getLiveStationLayouts(Station station) {
        // Copied into a new list so the favorites entry can be inserted.
        List<StationLayout> layouts = new ArrayList<>(StationLayouts.selectForConfiguration(station.getStationLayouts(), context));
        FavoriteManger favorites = getFavoriteManger(station);
        if (favorites.isEnabled()) {
            StationLayout favoritesLayout = new StationLayout();
            favoritesLayout.setLayoutType(StationLayout.STATION_LAYOUT_TYPE_FAVORITE);
            favoritesLayout.getExtras().fill(station);
            // The saved position is clamped to the list: with 4 layouts, a position of 7 puts
            // favorites last at index 4, and a position of -2 puts it first.
            layouts.add(MathUtils.clamp(favorites.getLayoutPosition(), 0, layouts.size()), favoritesLayout);
        }
        return layouts;
    }

    @Override
    public FavoriteManger getFavoriteManger(Station station) {
        // A new manager on every call, keyed by the station id.
        return new FavoriteManagerImpl(station.getId());
    }
    // endregion

    // region Segments
    /**
     * Reads the layout's feed ({@code feed-url}: RSS, or a YouTube or Facebook feed; or its direct feed of a
     * {@code direct-feed-type}), keeping each item in the segment cache for {@link #getSegment}.
     */
    @Override
    public SegmentFeed loadSegments(Station station, StationLayout stationLayout) {
        // The schedule is a direct feed, read from the direct feed url instead of feed-url.
        if (stationLayout.getDirectFeedType() == StationLayout.FeedType.floridaChannelSchedule) {
            return loadFloridaChannelSchedule(station, stationLayout.getDirectFeedUrl());
        }
        final URL feedUrl;
        try {
            feedUrl = new URL(stationLayout.getFeedUrl());
        } catch (MalformedURLException e) {
            // A malformed feed-url becomes an unchecked error that carries the url.
            throw LangUtils.error("Wrong feed url of the layout: " + stationLayout.getFeedUrl(), e);
        }
        // The cache is cleared before the new feed fills it, so items from a feed loaded earlier
        // may no longer be found by getSegment.
        segmentManager.clearCache();
        final List<SegmentShortInfo> items = new ArrayList<>();
        // Each segment the feed yields is cached and appended to items as it arrives, in feed
        // order.
        NewsFeedHandler handler = LiveFeeds.fetchNews(feedUrl, null, 0, stationLayout.getSelectionQuantity(), null,
                segment -> items.add(cache(station, feedUrl.toString(), segment)));
        // Without a handler, the feed has no display features or filter criteria.
        return handler == null
                ? new SegmentFeed(items, Collections.emptySet(), Collections.emptyList())
                : new SegmentFeed(items, handler.getDisplayFeatures(), handler.getFilterCriteria());
    }

    /** The layout's direct feed, the Florida Channel's schedule: an item an event, its stream the video. */
    private SegmentFeed loadFloridaChannelSchedule(Station station, String url) {
        FloridaChannelScheduleApi<Segment> api = new FloridaChannelScheduleApi<>(new Network(), ModelImpl::toSegment);
        segmentManager.clearCache();
        final List<SegmentShortInfo> items = new ArrayList<>();
        // Each schedule entry, already mapped by toSegment, is cached under the schedule url.
        for (Segment segment : api.load(url)) {
            items.add(cache(station, url, segment));
        }
        return new SegmentFeed(items, Collections.emptySet(), Collections.emptyList());
    }

    /** The feed's item, kept in the segment cache under the feed's url, as the list shows it. */
    private SegmentShortInfo cache(Station station, String feedUrl, Segment segment) {
        // The station's parent info is set before caching, so the cached segment and its short
        // info both carry it.
        ExtrasService.setupParentInfo(station, segment);
        segmentManager.addToCache(feedUrl, segment);
        return segment.toSegmentShortInfo();
    }

    private static Segment toSegment(ScheduleEntry entry) {
        Segment segment = new Segment();
        segment.setNewsFeed(true);
        segment.setTitle(entry.getTitle());
        segment.setUrl(entry.getLink());
        segment.setShortDescription(entry.getDescription());
        segment.setSegmentDescription(entry.getContent());
        segment.getAuthors().add(entry.getAuthor());
        segment.setVideoUrl(entry.getEnclosureUrl());
        segment.setStartDate(Date.from(entry.getStartDateTime().toInstant()));
        // An event's air date is its start time; the end date is set only when the entry has one.
        segment.setAirDate(segment.getStartDate());
        if (entry.getEndDateTime() != null) {
            segment.setEndDate(Date.from(entry.getEndDateTime().toInstant()));
        }
        return segment;
    }

    @Override
    public Segment getSegment(SegmentShortInfo info) {
        // Resolved through the cache by the item's internal id, so only items still cached are
        // found.
        return segmentManager.getSegmentByInternalId(info.internalId);
    }
    // endregion
}
