/*
 * Turns one channel's schedule rows into feed entries. Start and end are formatted in US Eastern
 * time inside HTML text.
 */
package com.calravel.pma.feature.floridachannelschedule.data

import com.calravel.pma.feature.floridachannelschedule.interactor.ScheduleEntry
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Formats as day-of-week, month, day, year and 12-hour clock with an AM/PM marker. Day and month
 * names follow the default locale.
 */
private val dateTimeFormatter = DateTimeFormatter.ofPattern("E MMM dd yyyy h:mm a")

internal fun Response.Channel.toFeedEntries(): List<ScheduleEntry> {
    return schedule.mapNotNull { entry -> convert(entry) }
}

// Entries without a start time or a title are skipped.
private fun Response.Channel.convert(entry: Response.Entry): ScheduleEntry? {

    val startTime = entry.start_time_utc ?: return null
    val title = entry.title ?: return null
    val easternTime = ZoneId.of("US/Eastern")
    // Keeps the same instant but shifts it to Eastern, so the shown times follow Eastern daylight
    // saving rules.
    val startTimeEastern = startTime.withZoneSameInstant(easternTime)
    val start = dateTimeFormatter.format(startTimeEastern)
    val endTimeEastern = entry.end_time_utc?.withZoneSameInstant(easternTime)
    // A missing end time shows as TBA, and the entry is still kept.
    val end = endTimeEastern?.run { dateTimeFormatter.format(endTimeEastern) } ?: "TBA"
    // The HTML summary shows the channel title in italics, then the airing window.
    val subtitle = "<em>${this.title}</em><br><b>Airing:</b><br>$start to<br>$end"
    val description =
        "$subtitle<br><br>" +
                "LIVE STREAMS and TV 24/7 events begin streaming at their scheduled start times. Audio is available when events officially convene."

    // The description gets the summary, and the content adds the streaming notice. The date fields
    // keep the unconverted timestamps.
    return ScheduleEntry(
        author = "The Florida Channel",
        title = title,
        description = subtitle,
        content = description,
        link = "http://thefloridachannel.org",
        enclosureUrl = entry.url,
        startDateTime = entry.start_time_utc,
        endDateTime = entry.end_time_utc
    )
}
