/*
 * Builds the lazy list of NOLA-root candidates that are shows, memoized so repeated searches over
 * it filter only once.
 */
package com.calravel.pma.feature.pbs.tvss

import com.calravel.rbm.data.Program

import kotlin.sequences.Sequence
import kotlin.sequences.filter

internal class ScheduleManagerAssociateProgramNolaShowProgramsClosure(private val nolaPrograms: Lazy<Sequence<Program>>) : () -> Sequence<Program> {

    override fun invoke(): Sequence<Program> {
        return memoizedSequence(nolaPrograms.value.filter { it.isShow })
    }

}
