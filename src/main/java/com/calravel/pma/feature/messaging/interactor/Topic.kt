/*
 * Read-only view of a topic's identity, texts and visibility flags.
 */
package com.calravel.pma.feature.messaging.interactor

interface Topic {

    val name: String

    val displayName: String

    val description: String

    val hidden: Boolean

    val enabled: Boolean

}
