/*
 * Holds one schedule item: its text fields, links and start time, with an end time that may be
 * null.
 */
package com.calravel.pma.feature.floridachannelschedule.interactor

import java.time.ZonedDateTime

data class ScheduleEntry(
    val author: String,
    val title: String,
    val description: String,
    val content: String,
    val link: String,
    val enclosureUrl: String,
    val startDateTime: ZonedDateTime,
    val endDateTime: ZonedDateTime?,
)
