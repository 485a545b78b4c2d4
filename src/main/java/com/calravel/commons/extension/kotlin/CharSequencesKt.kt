package com.calravel.commons.extension.kotlin

/**
 * [androidx.core.text.isDigitsOnly]
 * [android.text.TextUtils.isEmpty]
 * [android.text.TextUtils.equals]
 */

inline fun CharSequence?.isNeitherNullNorEmpty(): Boolean = !isNullOrEmpty()
