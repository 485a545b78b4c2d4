package com.calravel.pma.feature.floridachannelschedule.data

import java.time.ZonedDateTime
import kotlinx.serialization.Serializable

/**
 * The Florida Channel's schedule feed: its channels, each with its scheduled events.
 * <pre>
 * {"data": [{"title": "Florida Channel 1",
 *            "schedule": [{"title": "House Session", "url": "https://.../stream.m3u8",
 *                          "start_time_utc": "2024-03-05T14:00:00Z", "end_time_utc": "2024-03-05T17:00:00Z"}]}]}
 * </pre>
 */
@Serializable
internal class Response(
    val data: List<Channel> = emptyList(),
) {
    @Serializable
    class Channel(
        val title: String = "",
        val schedule: List<Entry> = emptyList(),
    )

    @Serializable
    class Entry(
        val title: String? = null,
        val url: String = "",
        @Serializable(ZonedDateTimeIsoSerializer::class)
        val start_time_utc: ZonedDateTime? = null,
        @Serializable(ZonedDateTimeIsoSerializer::class)
        val end_time_utc: ZonedDateTime? = null,
    )
}
