/*
 * Kinds of schedule-grid cells. The width defaults to 30, and program cells pass their own.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing

sealed class Cell(val width: Int = 30) {

    object Loading : Cell()
    class Time(val text: String) : Cell()

    class DayDelimiter(val text: String) : Cell()
    class Program(width: Int, val listing: Listing) : Cell(width)
    class ShortProgram(width: Int, val listing: Listing) : Cell(width)
}
