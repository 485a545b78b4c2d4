/*
 * Base of the view holders for the schedule-grid cell kinds, built from a view binding and filled
 * through realBind.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.calravel.commons.extension.androidx.viewbinding.ViewBindingHolder
import com.calravel.pma.feature.main.view.live.pbs2.Cell.DayDelimiter
import com.calravel.pma.feature.main.view.live.pbs2.Cell.Loading
import com.calravel.pma.feature.main.view.live.pbs2.Cell.Program
import com.calravel.pma.feature.main.view.live.pbs2.Cell.ShortProgram
import com.calravel.pma.feature.main.view.live.pbs2.Cell.Time
import com.calravel.pma.feature.main.view.live.pbs2.commongrid.CoordLayoutManager
import com.calravel.rbm.data.ElementOverlay

import kotlin.Pair

sealed class CellHolder<V : ViewBinding, T : Cell>(parent: ViewGroup, factory: (LayoutInflater, ViewGroup, Boolean) -> V) : ViewBindingHolder<V>(parent, factory) {

    companion object {

        /**
         * Each factory returns a holder typed to the one cell kind it can bind.
         */
        fun forLoadingIndicator(parent: ViewGroup): CellHolder<*, Loading> = LoadingHolder(parent)

        fun forTime(parent: ViewGroup): CellHolder<*, Time> = TimeCellHolder(parent)
        fun forDayDelimiter(parent: ViewGroup): CellHolder<*, DayDelimiter> = DayDelimiterHolder(parent)

        fun forProgram(parent: ViewGroup, elementOverlayImage: ElementOverlay): CellHolder<*, Program> = ProgramHolder(parent, elementOverlayImage)
        fun forShortProgram(parent: ViewGroup): CellHolder<*, ShortProgram> = ShortProgramHolder(parent)
    }

    /**
     * Fills the holder's views from a cell of its own type.
     */
    abstract fun bind(data: T)

    /**
     * Sets the view's placement rectangle before binding, so the coordinate layout manager knows
     * where to put the view.
     */
    fun realBind(data: Pair<Rect, T>) {
        itemView.ensureCoordLayoutParams(data.first)
        bind(data.second)
    }

    /**
     * Existing CoordLayoutManager params are reused by copying the rectangle into them. Params of
     * any other kind are replaced with new ones that hold the rectangle.
     */
    fun View.ensureCoordLayoutParams(rect: Rect) {
        val lp = layoutParams
        if (lp is CoordLayoutManager.LayoutParams) {
            lp.rect.set(rect)
        } else {
            layoutParams = CoordLayoutManager.LayoutParams(rect)
        }
    }
}
