/*
 * Keeps named lists of integers registered in a single map, so that `clear()` empties all of them
 * and `toString()` prints each one under its name.
 */
package com.calravel.pma.feature.main.view.live.pbs2.commongrid

/** Named lists of item positions collected during a scroll. */
internal class ScrollDebugData {

    /**
     * `mutableMapOf` keeps insertion order, so `toString` lists the entries in declaration order.
     */
    private val allLists = mutableMapOf<String, MutableList<Int>>()

    val added = createList("added")

    val removed = createList("removed")

    val shifted = createList("shifted")

    var stillInArea = createList("old-in-area")

    val whatsInArea = createList("all-in-area")

    // =========================================================================================

    fun clear() = allLists.forEach { it.value.clear() }

    // =========================================================================================

    override fun toString() = allLists.toString()

    // =========================================================================================

    private fun createList(name: String): MutableList<Int> = mutableListOf<Int>().also {
        // Each list is registered at construction; reusing a name would replace the earlier map
        // entry.
        allLists[name] = it
    }
}
