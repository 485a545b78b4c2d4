/*
 * Predicate over nullable station ids that keeps only the non-null ones.
 */
package com.calravel.pma

import com.annimon.stream.Objects

internal object StationServiceLoadStationsByIdsClosure
    : Function1<Int?, Boolean> {

    override fun invoke(integer: Int?): Boolean {
        return Objects.nonNull(integer)
    }
}
