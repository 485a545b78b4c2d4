/*
 * Splits a location path into segments after trimming it and dropping one leading slash, so "/A/b"
 * yields "A" and "b".
 */
package com.calravel.rbm.data

import java.util.Locale
import kotlin.jvm.JvmStatic

class Navigation(val location: String) {
    fun refinedLocation(): String =
        location.trim().removePrefix("/")

    fun segments(): List<String> =
        refinedLocation().split('/')

    /**
     * Gives null for an out-of-range index; segmentAsInt also gives null for non-numeric text.
     */
    fun segment(index: Int, lowercase: Boolean = true): String? =
        segments().getOrNull(index)
            ?.run { if (lowercase) lowercase(Locale.ROOT) else this }

    fun segmentAsInt(index: Int): Int? = segment(index)?.toIntOrNull()

    companion object {
        @JvmStatic
        fun from(string: String?): Navigation? {
            return string?.let(::Navigation)
        }
    }
}
