/*
 * Request file body; the snake_case property names become the JSON keys unchanged.
 */
package com.calravel.pma.feature.main.gateway

import java.time.ZonedDateTime

import kotlinx.serialization.Serializable

@Serializable
internal data class FileContentModel(
    @Serializable(DateTimeAsBasicIsoSerializer::class)
    val date: ZonedDateTime,
    val station_id: Int,
    val user_id: String,
)
