/*
 * Negates null-or-empty for character sequences, as an extension and as a plain function whose
 * contract allows smart casts.
 */
package com.calravel.commons.extension.kotlin

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * [androidx.core.text.isDigitsOnly]
 * [android.text.TextUtils.isEmpty]
 * [android.text.TextUtils.equals]
 */

inline fun CharSequence?.isNeitherNullNorEmpty(): Boolean = !isNullOrEmpty()

/**
 * JvmName avoids a clash with the extension, which compiles to the same static signature.
 */
@OptIn(ExperimentalContracts::class)
@JvmName("isNeitherNullNorEmptyArg")
inline fun isNeitherNullNorEmpty(s: CharSequence?): Boolean {
    contract { returns(true) implies (s != null) }
    return s.isNeitherNullNorEmpty()
}
