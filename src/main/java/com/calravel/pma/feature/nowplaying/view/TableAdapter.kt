package com.calravel.pma.feature.nowplaying.view

import com.calravel.rbm.data.ProgramSchedule
import com.calravel.rbm.data.Station
import com.calravel.service.ProgramDataProvider
import java.util.Date

/**
 * The station's programs for the cells of a [Table]. The provider loads a day's schedule in the
 * background on first request and meanwhile answers "..." for it.
 */
class TableAdapter(
    private val table: Table,
    private val station: Station,
    private val programDataProvider: ProgramDataProvider,
) {
    /**
     * The program that starts in the cell at [cellOffsetPx]; one of duration 0 when none starts there.
     */
    fun getProgram(cellOffsetPx: Int): ProgramSchedule =
        programDataProvider.getProgramSchedule(station, Date(table.getTimeOffsetMillis(cellOffsetPx)))

    /** Length of the program in cells, at least one */
    fun getCellSpan(program: ProgramSchedule): Int {
        val minutes = program.duration ?: 0
        return maxOf(1, (minutes + Table.CELL_DURATION_MINUTES - 1) / Table.CELL_DURATION_MINUTES)
    }

    /** Whether a program starts in the cell, "..." while its day loads included */
    fun startsProgram(program: ProgramSchedule): Boolean = (program.duration ?: 0) > 0
}
