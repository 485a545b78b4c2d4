/*
 * Calendar and Resources helpers. trimSeconds zeroes seconds and millis in place, and
 * getColorCompat resolves a colour through ResourcesCompat with an optional theme.
 */
@file:JvmName("UKt")

package com.calravel.pma.feature.nowplaying.view

import android.content.res.Resources

import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

import java.util.Calendar

fun Calendar.trimSeconds() {
    set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), get(Calendar.HOUR_OF_DAY), get(Calendar.MINUTE), 0)
    set(Calendar.MILLISECOND, 0)
}

fun Resources.getColorCompat(@ColorRes id: Int, theme: Resources.Theme?): Int = ResourcesCompat.getColor(this, id, theme)
