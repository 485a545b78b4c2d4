/*
 * Resolves a color resource id to a packed color int through ContextCompat, as a Context
 * extension.
 */
package com.calravel.commons.extension.androidx.core

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

@ColorInt
inline fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
