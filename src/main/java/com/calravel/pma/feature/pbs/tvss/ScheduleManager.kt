package com.calravel.pma.feature.pbs.tvss

import com.calravel.pma.feature.pbs.tvss.data.net.dto.Image

import kotlin.sequences.Sequence
import kotlin.sequences.sequence

private fun Image.hasProfile(profilePrefix: String): Boolean {
    return external_profile?.startsWith(profilePrefix) ?: false
}

internal fun Image.isImage16x9(): Boolean = "16:9" == ratio

internal fun Image.isImageBanner(): Boolean {
    return isImage16x9() && hasProfile("Banner")
}

internal fun Image.isImageStaple(): Boolean {
    return isImage16x9() && hasProfile("Staple")
}

internal fun Image.isImageIconic(): Boolean {
    return isImage16x9() && hasProfile("Iconic")
}

// Iterates the delegate only once; elements already read are cached and replayed on later iterations.
fun <T> memoizedSequence(delegate: Sequence<T>): Sequence<T> {
    val iterator = delegate.iterator()
    val cache = mutableListOf<T>()

    return sequence {
        yieldAll(cache)

        while (iterator.hasNext()) {
            val element = iterator.next()
            cache += element
            yield(element)
        }
    }
}
