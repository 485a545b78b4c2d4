/*
 * Extension helpers choose a StationLayout for the device by mapping its orientation and
 * screen-size strings to Android Configuration values or ScreenSize and testing them against the
 * screen. Generic list helpers then narrow the candidates, either to exact matches with fallbacks
 * or to every item nearest a numeric target.
 */
package com.calravel.model

import android.content.res.Configuration
import com.calravel.rbm.data.ElementOverlay
import com.calravel.rbm.data.StationLayout
import kotlin.math.abs

/**
 * Each call picks one thumbnail overlay at random, so repeated calls can differ; it returns
 * NO_OVERLAY when the layout has none.
 */
fun StationLayout.searchThumbnailOverlay(): ElementOverlay {
    val overlays = this.elementOverlays.filter { it.isTypeThumbnail }

    return if (overlays.isEmpty()) {
        ElementOverlay.NO_OVERLAY
    } else {
        overlays[overlays.indices.random()]
    }
}

fun StationLayout.isTypeHtml(): Boolean {
   return this.layoutType.equals(StationLayout.STATION_LAYOUT_TYPE_HTML, ignoreCase = true)
}

fun StationLayout.isTypePlaylist(): Boolean {
   return this.layoutType.equals(StationLayout.STATION_LAYOUT_TYPE_PLAYLIST, ignoreCase = true)
}

val StationLayout.orientationParsed: Int?
   get() {
      // Unlike isOrientationLandscape and isOrientationPortrait, this when compares exactly, so
      // letter case must match; any other value gives null.
      return when (this.orientation) {
         StationLayout.ORIENTATION_LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
         StationLayout.ORIENTATION_PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
         else -> null
      }
   }

val StationLayout.screenSizeParsed: ScreenSize?
   get() {
      return this.screenSize?.let { ScreenSize.parse(it) }
   }

fun StationLayout.isOrientationLandscape(): Boolean {
   return this.orientation.equals(StationLayout.ORIENTATION_LANDSCAPE, ignoreCase = true)
}

fun StationLayout.isOrientationPortrait(): Boolean {
   return this.orientation.equals(StationLayout.ORIENTATION_PORTRAIT, ignoreCase = true)
}

fun StationLayout.matchScreenOrientation(screenOrientation: Int): Boolean {
   return when (screenOrientation) {
      Configuration.ORIENTATION_PORTRAIT -> this.isOrientationPortrait()
      Configuration.ORIENTATION_LANDSCAPE -> this.isOrientationLandscape()
      else -> false
   }
}

fun StationLayout.matchScreenSize(screenSize: ScreenSize):Boolean {
   // A layout whose screenSize is null never matches, since a string never equals null.
   return screenSize.stringValue.equals(this.screenSize, ignoreCase = true)
}

inline fun <T> List<T>.filterByCriteria(isExact: (T) -> Boolean?): List<T> {
   val exact = ArrayList<T>()
   val undefined = ArrayList<T>()
   for (element in this) {
      when (isExact(element)) {
         true -> exact.add(element) // Matches perfectly
         false -> {} // Explicitly rejected
         null -> undefined.add(element) // No strict requirement / fallback
      }
   }
   // Falls back in order: exact matches, else undecided ones, else the whole list. For results
   // true, null, false only the first element is kept; for false, null only the second.
   return exact.ifEmpty { undefined }.ifEmpty { this }
}

fun <T, R : Comparable<R>> List<T>.minimalsBy(selector: (T) -> R): List<T> {
   // Lists of zero or one element are returned as they are, without calling selector.
   if (size <= 1) return this

   val iterator = iterator()
   val first = iterator.next()
   var minValue = selector(first)
   val minItems = mutableListOf(first)

   while (iterator.hasNext()) {
      val element = iterator.next()
      val v = selector(element)
      val comparison = v.compareTo(minValue)

      when {
         comparison < 0 -> {
            // Found a smaller value, clear the old bucket and start a new one
            minValue = v
            minItems.clear()
            minItems.add(element)
         }
         // Ties are found with ==, not compareTo, and larger values are skipped.
         v == minValue -> {
            // Found an equal value, add to the current bucket
            minItems.add(element)
         }
      }
   }
   return minItems
}

fun <T, R : Number> List<T>.closestBy(target: R, selector: (T) -> R): List<T> {
   // Ranks items by absolute distance: with target 10 and values 8, 12 and 15 the distances are 2,
   // 2 and 5, so the items for 8 and 12 are both returned.
   return this.minimalsBy { abs(selector(it).toDouble() - target.toDouble()) }
}
