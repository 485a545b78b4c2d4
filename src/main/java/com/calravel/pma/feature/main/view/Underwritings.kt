/*
 * Chooses which VisualAd of an Underwriting fits a view, and adds Context helpers that read the
 * device's screen size and orientation. pickTheBestAdSize first looks for an exact match on style
 * and orientation name. If none matches, it falls back to the visual of the same type whose width
 * is nearest the view width. getAdForScreen makes the same choice from a Context and returns only
 * the chosen visual's height.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.res.Configuration
import android.util.Log

import com.calravel.model.ScreenSize
import com.calravel.rbm.data.Underwriting
import com.calravel.rbm.data.VisualAd

private const val TAG = "Underwritings"

fun Underwriting.pickTheBestAdSize(style: VisualAd.Style, orientation: Int, w: Int): VisualAd? {
    var newAd: VisualAd? = null
    val ort = if (orientation == Configuration.ORIENTATION_PORTRAIT) "Portrait" else "Landscape"
    // When several candidates match, the last one in visualAds is kept.
    for (candidate in visualAds) {
        if (candidate.style() == style && ort == candidate.orientation) {
            newAd = candidate
        }
    }
    if (newAd == null) {
        Log.w(TAG, "Try to find the closest visual. id = " + underwritingId + "; width =" + w + "; orientation =" + ort)
        // The fallback ignores orientation and screen size. Example with width 360: candidates of
        // width 320 and 468 are 40 and 108 away, so 320 is kept.
        for (candidate in visualAds) {
            if (candidate.style().type === style.type) {
                newAd = closest(newAd, candidate, w)
            }
        }
    }
    if (newAd == null) {
        Log.e(TAG, "Visuals didn't found. id = " + underwritingId + "; width = " + w + "; orientation = " + ort)
    }
    return newAd
}

private fun closest(less: VisualAd?, more: VisualAd?, viewWidth: Int): VisualAd? {
    if (less == null) return more
    if (more == null) return less
    val distanceL = Math.abs(less.width - viewWidth)
    val distanceR = Math.abs(more.width - viewWidth)
    // On equal distance the later candidate wins; with width 400, visuals of width 320 and 480
    // both differ by 80, so 480 is returned.
    return if (distanceL < distanceR) less else more
}

/**
 * Returns null when no visual qualifies.
 */
fun Underwriting.getAdForScreen(context: Context, w: Int, type: VisualAd.Type = VisualAd.Type.BANNER): Float? {
    val newAd = pickTheBestAdSize(VisualAd.Style(type, context.screenSizeInTermsOfVisualAd()), context.resources.configuration.orientation, w)
    return newAd?.height?.toFloat()
}

// ---

fun Context.screenSizeInTermsOfVisualAd(): VisualAd.Size? {
    return VisualAd.Size.parse(this.screenSize.stringValue)
}

val Context.screenSize: ScreenSize
    get() = ScreenSize.getSystemValue(this)

/**
 * Any orientation other than landscape or portrait maps to the portrait fallback.
 */
val Context.screenOrientation: ScreenOrientation
    get() = when (resources.configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> ScreenOrientation.LANDSCAPE
        Configuration.ORIENTATION_PORTRAIT -> ScreenOrientation.PORTRAIT
        else -> FALLBACK_ORIENTATION
    }

private val FALLBACK_ORIENTATION = ScreenOrientation.PORTRAIT
