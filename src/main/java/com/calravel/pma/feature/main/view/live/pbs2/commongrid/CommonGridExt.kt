package com.calravel.pma.feature.main.view.live.pbs2.commongrid

import android.content.res.Resources
import android.graphics.Rect
import kotlin.math.roundToInt

/** This many density-independent pixels in pixels of the screen. */
val Int.dp2px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** A cell's left edge, as `val (left, top) = rect` reads it. */
operator fun Rect.component1(): Int = left

/** A cell's top edge, as `val (left, top) = rect` reads it. */
operator fun Rect.component2(): Int = top
