/*
 * Builds a ModelImpl over a real StationService that talks to a local HTTP server, an in-memory
 * Room cache and the app settings. It checks the live layouts the model derives for the brand
 * station and the segments it loads from that station's news river feed. setUp points the API
 * config at the server and sets the brand id before the web API and service are made, so the
 * station group comes from the fixture. tearDown closes the cache and the server after each test.
 */
package com.calravel.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;

import com.calravel.R;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.DisplayMethod;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.testing.Fixtures;
import com.calravel.testing.LocalServer;

import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ModelImplTest {
    private LocalServer server;
    private CacheDatabase cache;
    private Model model;
    private Station ktsu;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The brand station id is read from the app's resources, so the served fixture and the API
        // config name the same station as the build under test.
        int brand = context.getResources().getInteger(R.integer.stationId);
        server = new LocalServer();
        server.serve("/v2/station_group.xml", Fixtures.stationGroup(brand, server.url()))
              .serve("/river.rss", Fixtures.read("/rbm/river.rss"));
        // RbmApi.config is static, so these values are set before the web API is created below and
        // stay in place for the rest of the process.
        RbmApi.config.baseUrl = server.url();
        RbmApi.config.brandStationIdSupplier = () -> brand;
        SettingsProvider settings = new SettingsProvider(context);
        StationService stations = new StationService(context, RbmWebApi.create(new OkHttpClient()), settings);
        // allowMainThreadQueries lets the model read and write the cache on the test thread; Room
        // otherwise refuses queries on the main thread.
        cache = Room.inMemoryDatabaseBuilder(context, CacheDatabase.class).allowMainThreadQueries().build();
        model = new ModelImpl(context, stations, null, null, null, cache.keyValueDao(), null, settings);
        // The primary station is the station whose layouts and feeds both tests read.
        ktsu = model.getPrimaryStation();
    }

    @After
    public void tearDown() {
        cache.close();
        server.close();
    }

    @Test
    public void liveLayoutsAreThoseForThisScreenWithTheFavoritesWhereTheUserPutThem() {
        model.getFavoriteManger(ktsu).setEnabled(true);
        // With favorites enabled at layout position 1, the assertions below expect the favorites
        // layout between the first layout and the news river.
        model.getFavoriteManger(ktsu).setLayoutPosition(1);

        // Three layouts are expected: the portrait variant first, then favorites, then the news
        // river.
        List<StationLayout> layouts = model.getLiveStationLayouts(ktsu);

        assertEquals(3, layouts.size());
        assertEquals("smallPlaylist", layouts.get(0).getDisplayStyle().getValue()); // the portrait variant
        assertEquals(StationLayout.STATION_LAYOUT_TYPE_FAVORITE, layouts.get(1).getLayoutType());
        assertTrue(layouts.get(2).isNewsRiver());
    }

    @Test
    public void itemsOfALayoutFeedAreGotBackFromTheSegmentCache() {
        // The feed of the station's news river layout gives two short infos; getSegment then reads
        // the full second item back by its short info.
        SegmentFeed feed = model.loadSegments(ktsu, ktsu.findNewsRiver());

        assertEquals(2, feed.getSegmentShortInfos().size());
        assertTrue(feed.getDisplayFeatures().contains("FilterPanel"));
        assertEquals("Local", feed.getFilterCriteria().get(0));
        Segment jazz = model.getSegment(feed.getSegmentShortInfos().get(1));
        assertEquals("Jazz tonight", jazz.getTitle());
        assertTrue(jazz.isNewsFeed());
        assertEquals("http://127.0.0.1/jazz.mp3", jazz.getAudioUrl());
        assertEquals(DisplayMethod.IN_APP_DESCRIPTION, jazz.getDisplayMethod());
        assertEquals("news@ktsu.org", jazz.formatAuthors());
        // The segment's extras carry the id of the station whose feed it came from.
        assertEquals(ktsu.getId(), jazz.extras().stationId);
    }
}
