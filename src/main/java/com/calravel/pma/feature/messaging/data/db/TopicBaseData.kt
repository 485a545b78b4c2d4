/*
 * Topic name and texts, without the hidden and enabled flags.
 */
package com.calravel.pma.feature.messaging.data.db

data class TopicBaseData(
        val name: String,
        val displayName: String,
        val description: String
)
