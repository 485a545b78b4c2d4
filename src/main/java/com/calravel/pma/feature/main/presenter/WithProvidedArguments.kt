package com.calravel.pma.feature.main.presenter

import android.os.Parcelable

/**
 * Holds the arguments a screen passed to its view model (see [ArgumentsProvider]).
 */
interface WithProvidedArguments<T : Parcelable> {
    val arguments: T
}
