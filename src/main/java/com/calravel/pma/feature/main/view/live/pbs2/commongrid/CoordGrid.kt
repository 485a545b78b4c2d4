/*
 * Holds rectangles, each paired with a payload, in insertion order; a pair's index in that list is
 * its position. `right` tracks the largest right edge among them. Every add path goes through
 * `updateRight`, and `removeLast` and `clear` recompute the value from the data.
 */
package com.calravel.pma.feature.main.view.live.pbs2.commongrid

import android.graphics.Rect

class CoordGrid<T> {

    private val data: MutableList<Pair<Rect, T>> = mutableListOf()

    val size: Int
        get() = data.size

    val lastIndex: Int
        get() = size - 1

    // =========================================================================================

    var right = Integer.MIN_VALUE

    /**
     * This only ever grows the value, so any path that removes entries has to call
     * `updateRightFromData` instead.
     */
    private fun updateRight(other: Int) {
        if (other > right) {
            right = other
        }
    }

    // =========================================================================================

    operator fun get(position: Int): Pair<Rect, T> = data[position]

    fun payload(position: Int): T = get(position).second

    // =========================================================================================

    operator fun plusAssign(other: CoordGrid<T>) {
        // The appended pairs take indices after the current `lastIndex`; an empty `other` still
        // has `right` at MIN_VALUE and leaves this `right` unchanged.
        data += other.data
        updateRight(other.right)
    }

    operator fun plusAssign(pair: Pair<Rect, T>) {
        data += pair
        updateRight(pair.first.right)
    }

    // =========================================================================================

    fun add(rect: Rect, e: T) {
        data += rect to e
        updateRight(rect.right)
    }

    fun add(left: Int, top: Int, right: Int, bottom: Int, e: T) = add(Rect(left, top, right, bottom), e)

    // =========================================================================================

    fun getIndexedRectsIn(area: Rect): List<Pair<Int, Rect>> {
        return buildList {
            // This is a linear scan in list order. `Rect.intersects` is strict, so a rect
            // (0,0,100,50) against area (100,0,200,50) only touches and is left out.
            data.forEachIndexed { index, (rect, _) ->
                if (rect.intersects(area.left, area.top, area.right, area.bottom)) {
                    add(index to rect)
                }
            }
        }
    }

    // =========================================================================================

    fun removeLast() {
        // This throws on an empty grid. A rescan is needed only when the removed rect held the
        // maximum right edge.
        if (data.removeLast().first.right == right) {
            updateRightFromData()
        }
    }

    // =========================================================================================

    fun clear() {
        data.clear()
        updateRightFromData()
    }

    // =========================================================================================

    private fun updateRightFromData() {
        // An empty grid yields `Int.MIN_VALUE`, the same as the initial value.
        right = data.maxOfOrNull { it.first.right } ?: Int.MIN_VALUE
    }
}
