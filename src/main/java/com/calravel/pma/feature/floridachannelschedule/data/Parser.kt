package com.calravel.pma.feature.floridachannelschedule.data

import kotlinx.serialization.json.Json

/**
 * Reads the schedule feed's JSON; members the app does not use are skipped.
 */
internal class Parser {
    private val json = Json { ignoreUnknownKeys = true }

    fun parse(text: String): Response = json.decodeFromString(Response.serializer(), text)
}
