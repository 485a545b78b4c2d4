/*
 * Runs the RBM readers against a LocalServer that serves fixture XML for station 14 and for
 * segment search, and checks both the requests they send and the objects they build. setUp points
 * the static RbmApi.config.baseUrl at the server before each test, and tearDown's close restores
 * the earlier value. The tests cover a day's schedules, programs read by two different parsers,
 * segment search, and search results in which an enclosure lacks a url.
 */
package com.calravel.rbm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.OnDemandOverview;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Schedule;
import com.calravel.rbm.data.Segment;
import com.calravel.testing.Fixtures;
import com.calravel.testing.LocalServer;

import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RbmApiTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // progseg.xml gets the same body as programs.xml, so both program paths answer with the
        // same programs.
        server = new LocalServer()
                .serve("/v2/stations/14/schedules.xml", Fixtures.read("/rbm/schedules.xml"))
                .serve("/v2/stations/14/programs.xml", Fixtures.read("/rbm/programs.xml"))
                .serve("/v2/stations/14/progseg.xml", Fixtures.read("/rbm/programs.xml"))
                .serve("/v2/segments/search.xml", Fixtures.read("/rbm/search.xml"));
        // Set after the server exists, since url() carries its port; LocalServer captured the
        // previous value when it was built, and close puts that value back.
        RbmApi.config.baseUrl = server.url();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void schedulesOfADayNameTheirDayAndProgram() throws Exception {
        // The text 20240131 is what the request must carry as date=20240131, and each schedule's
        // getDay must equal this parsed Date.
        Date day = TimeUtils.getDateFormat().parse("20240131");

        List<Schedule> schedules = new RbmApiFactory().create().getSchedules(14, day);

        // requests holds the path and query of each request in arrival order, so index 0 is the
        // first request sent.
        assertEquals("/v2/stations/14/schedules.xml?date=20240131", server.requests.get(0));
        assertEquals(2, schedules.size());
        assertEquals(day, schedules.get(0).getDay());
        assertEquals(Integer.valueOf(12), schedules.get(0).getProgramId());
        assertEquals("Morning Edition", schedules.get(0).getProgramSchedule().getTitle());
    }

    /** The stations DAO (Simple XML) and the on-demand overview (pull parser) read programs of the same form. */
    @Test
    public void programsComeWithTheirSegmentsFromBothReaders() throws Exception {
        // doRequest fetches the full URL and maps the body onto ProgramsResponse; only the first
        // program is compared.
        Program byDao = SimpleXmlHttpClient.doRequest(ProgramsResponse.class, server.url() + "/v2/stations/14/programs.xml")
                .getPrograms().get(0);
        OkHttpClient http = new OkHttpClient();
        // blockingGet waits for the single result, so the assertions below run on a finished
        // overview.
        OnDemandOverview overview = RbmWebApi.create(http).getOnDemandOverview(14).blockingGet();
        Program byOverview = overview.programs().get(0);

        for (Program program : new Program[]{byDao, byOverview}) {
            assertEquals("Morning Edition", program.getTitle());
            assertEquals(Program.ProgramGroupingStyle.DAY, program.getGroupingStyle());
            assertEquals("NPR", program.getNetwork().getName());
            Segment segment = program.getSegments().get(0);
            assertEquals(Integer.valueOf(5), segment.getId());
            assertEquals(TimeUtils.getAirDateFormat().parse("2024-01-31"), segment.getAirDate());
            assertEquals(Integer.valueOf(300), segment.getOriginalLength());
            assertEquals("http://127.0.0.1/5.mp3", segment.getAudioUrl());
            assertEquals(2, program.getSegments().size());
        }
        // Checks that the overview reader links each segment back to the very Program object that
        // holds it; this is checked for byOverview only.
        assertSame(byOverview, byOverview.getSegments().get(1).getProgram());
    }

    @Test
    public void searchFindsSegmentsWithTheirProgramAndEnclosures() {
        // The checked prefix covers station_group_id=586, search=jazz, offset=0 and limit=10;
        // startsWith lets anything after limit vary, including whatever the empty-string argument
        // adds.
        List<Segment> found = new RbmApiFactory().create().searchSegments("jazz", 0, 10, "", 586);

        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/v2/segments/search.xml?station_group_id=586&search=jazz&offset=0&limit=10"));
        Segment segment = found.get(0);
        assertEquals("Jazz at noon", segment.getTitle());
        assertEquals("Jazz", segment.getProgram().getTitle());
        assertEquals("http://127.0.0.1/7.mp3", segment.getAudioUrl());
        assertEquals("http://127.0.0.1/7.jpg", segment.getImageUrl());
    }

    /** A segment's enclosure without a url is passed over: the segment keeps its later fields and the next segments follow. */
    @Test
    public void enclosureWithoutUrlLeavesTheRestOfTheSearchResults() {
        // This replaces the search fixture on the running server, since bodies are looked up on
        // each request; segment 7's enclosure has a type but no url, and its title follows it.
        server.serve("/v2/segments/search.xml", "<segments><segment><id>7</id><enclosure type=\"audio/mpeg\"/>"
                + "<title>Jazz at noon</title></segment><segment><id>8</id><title>Blues</title></segment></segments>");

        List<Segment> found = new RbmApiFactory().create().searchSegments("jazz", 0, 10, "", 586);

        // Two results mean parsing went on past the url-less enclosure to segment 8, and the first
        // title shows segment 7 still read its later field.
        assertEquals(2, found.size());
        assertEquals("Jazz at noon", found.get(0).getTitle());
        assertEquals("Blues", found.get(1).getTitle());
    }
}
