/*
 * Checks StationService against a local HTTP server that serves a station-group fixture and
 * station 15 on its own. The service goes through the same web API the app builds, with a
 * RequestInterceptor added to the HTTP client. The tests cover the request the service sends, how
 * the group is ordered into levels, and that the group is kept in memory until refreshed. They
 * also cover how single stations are looked up and how ids the service cannot find are dropped.
 * ids turns station lists into id lists for comparison.
 */
package com.calravel.pma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calravel.R;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.entity.StationGroup;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.api.RequestInterceptor;
import com.calravel.rbm.data.NpDataFormat;
import com.calravel.rbm.data.Station;
import com.calravel.testing.Fixtures;
import com.calravel.testing.LocalServer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationServiceTest {
    private LocalServer server;
    private int brand;
    private StationService service;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        brand = context.getResources().getInteger(R.integer.stationId);
        server = new LocalServer();
        server.serve("/v2/station_group.xml", Fixtures.stationGroup(brand, server.url()))
              .serve("/v2/stations/15.xml", "<station><id>15</id><friendly-name>KTSU Jazz</friendly-name></station>");
        RbmApi.config.baseUrl = server.url();
        RbmApi.config.brandStationIdSupplier = () -> brand;
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor(() -> null)).build();
        service = new StationService(context, RbmWebApi.create(http), new SettingsProvider(context));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static List<Integer> ids(List<Station> stations) {
        List<Integer> ids = new ArrayList<>();
        for (Station station : stations) {
            ids.add(station.getId());
        }
        return ids;
    }

    @Test
    public void stationGroupOfTheBrandStationIsOrderedByHierarchyAndKeptInMemory() throws Exception {
        StationGroup group = service.getStationGroup().blockingGet();

        // The first recorded request is URL-decoded so the comma-separated media types compare as
        // plain text.
        String request = URLDecoder.decode(server.requests.get(0), StandardCharsets.UTF_8.name());
        assertTrue(request, request.startsWith("/v2/station_group.xml?station_id=" + brand + "&accepts_media_types=mp3,aac,aacp,hls,mp4"));
        // The group lists the brand station first, then its children 14 and 15; only the brand
        // station is at the first level.
        assertEquals(Arrays.asList(brand, 14, 15), ids(group.getStations()));
        assertEquals(Arrays.asList(brand), ids(group.getFirstLevelStations()));
        assertEquals(Arrays.asList(14, 15), ids(group.getChildStationsFor(group.getById(brand))));
        Station ktsu = group.getById(brand);
        assertTrue(ktsu.containsNewsRiver());
        assertEquals(NpDataFormat.ICY_METADATA, ktsu.getDisplayLiveStreamFormat());
        assertTrue(ktsu.getUnderwritings().get(0).hasBannerVisualAd());
        assertEquals("http://127.0.0.1/ktsu2.mp3", group.getById(14).getDefaultStream().getUrl());
        // The updates stream gives back the very group object that was fetched, not an equal copy.
        assertSame(group, service.getStationGroupUpdates().blockingFirst());

        service.getStationGroup().blockingGet();
        // The second getStationGroup is answered from memory, so the server still holds only the
        // first request.
        assertEquals(1, server.requests.size());
        // The kept group has not expired yet, and refreshStations goes to the server again even
        // so, making the second request.
        assertTrue(service.getTimeToExpiration() > 0);
        service.refreshStations();
        assertEquals(2, server.requests.size());
    }

    @Test
    public void singleStationsComeFromMemoryOrTheServerAndMissingOnesAreLeftOut() {
        service.getStationGroup().blockingGet();

        // Station 14 comes from the group already fetched, so asking for it adds no request.
        assertEquals("KTSU 2", service.getStation(14).getName());
        assertEquals(1, server.requests.size());
        // Of 15, 99 and null only 15 comes back: an id the service cannot find and a null id are
        // left out instead of failing the call.
        assertEquals(Arrays.asList(15), ids(service.loadStationsByIds(Arrays.asList(15, 99, null))));
    }

    /** A station whose visual ad has no style (the element is optional) loads with its ad. */
    @Test
    public void stationWithAVisualAdWithoutStyleLoads() {
        // The same path is served again with a body whose visual ad has a url but no style
        // element.
        server.serve("/v2/stations/15.xml", "<station><id>15</id><friendly-name>KTSU Jazz</friendly-name><underwritings>"
                + "<underwriting><underwriting-id>2</underwriting-id><visual-ads><visual-ad><visual-url>http://127.0.0.1/a.png</visual-url>"
                + "</visual-ad></visual-ads></underwriting></underwritings></station>");

        List<Station> loaded = service.loadStationsByIds(Arrays.asList(15));

        assertEquals(Arrays.asList(15), ids(loaded));
        // The one visual ad is parsed although its style is absent.
        assertEquals(1, loaded.get(0).getUnderwritings().get(0).getVisualAds().size());
    }
}
