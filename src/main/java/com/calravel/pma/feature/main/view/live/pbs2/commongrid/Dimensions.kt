package com.calravel.pma.feature.main.view.live.pbs2.commongrid

import android.content.res.Resources
import kotlin.math.roundToInt

/** This many density-independent pixels in pixels of the screen. */
val Int.dp2px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()
