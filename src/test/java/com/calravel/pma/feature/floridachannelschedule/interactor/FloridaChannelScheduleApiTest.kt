/*
 * Serves a fixed schedule feed with two channels from a local server and reads it through
 * FloridaChannelScheduleApi, checking which entries it yields, their order and their fields. The
 * feed holds three entries. The untitled one is dropped, which leaves two, sorted by start time
 * across channels, so the 14:00 UTC House entry comes before the 19:00 UTC Senate one.
 */
package com.calravel.pma.feature.floridachannelschedule.interactor

import com.calravel.pma.core.network.Network
import com.calravel.testing.LocalServer
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FloridaChannelScheduleApiTest {

    /** Entries of all channels by start time; one without a title is left out, one without an end airs "to TBA". */
    @Test
    fun scheduleIsReadFromTheFeedInStartOrder() {
        LocalServer().serve(
            "/schedule.json", """
            {"data": [
              {"title": "Florida Channel 1", "schedule": [
                {"title": "Senate Session", "url": "https://stream.example/senate.m3u8",
                 "start_time_utc": "2024-03-05T19:00:00Z", "end_time_utc": "2024-03-05T21:30:00Z"},
                {"url": "https://stream.example/untitled.m3u8", "start_time_utc": "2024-03-05T12:00:00Z"}]},
              {"title": "Florida Channel 2", "schedule": [
                {"title": "House Session", "url": "https://stream.example/house.m3u8",
                 "start_time_utc": "2024-03-05T14:00:00Z", "extra": 1}]}]}
            """
        ).use { server ->
            val entries = FloridaChannelScheduleApi(Network()) { it }.load(server.url() + "/schedule.json").toList()

            assertEquals(listOf("House Session", "Senate Session"), entries.map { it.title })
            val house = entries[0]
            assertEquals(ZonedDateTime.parse("2024-03-05T14:00:00Z"), house.startDateTime)
            assertEquals("https://stream.example/house.m3u8", house.enclosureUrl)
            assertEquals("The Florida Channel", house.author)
            // The expected airing text shows 14:00 UTC as 9:00 AM, five hours earlier, and the
            // missing end_time_utc as TBA; the extra field in the feed must not disturb the parse.
            assertEquals(
                "<em>Florida Channel 2</em><br><b>Airing:</b><br>Tue Mar 05 2024 9:00 AM to<br>TBA",
                house.description
            )
            // The Senate entry keeps the end time given in its end_time_utc, 21:30 UTC.
            assertEquals(ZonedDateTime.parse("2024-03-05T21:30:00Z"), entries[1].endDateTime)
        }
    }
}
