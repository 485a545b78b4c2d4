/*
 * Supplies one image page per drawable named tutorial_screen_0, tutorial_screen_1 and so on. The
 * pages are counted once at construction and never change afterwards. Each bound holder shows the
 * drawable for its position. Taps reach the click listener through the holder together with this
 * adapter and the tapped position.
 */
package com.calravel.pma.feature.tutorial.view

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.calravel.commons.extension.android.content.res.Res

internal class TutorialPageAdapter(
    private val context: Context,
    private val onClickListener: OnItemClickListener
) : RecyclerView.Adapter<TutorialPageHolder>() {

    /**
     * Computed while constructing, so if tutorial_screen_0 does not exist the adapter is empty and
     * the pager shows nothing.
     */
    private val itemCount = countPages()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialPageHolder {
        return TutorialPageHolder(parent, onClickListener)
    }

    override fun onBindViewHolder(holder: TutorialPageHolder, position: Int) {
        val drawableId = getTutorialDrawableId(position)
        holder.binding.root.setImageResource(drawableId)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    // Pages are the consecutive "tutorial_screen_N" drawables; counting stops at the first missing one
    private fun countPages(): Int {
        var count = 0
        var drawableId: Int
        do {
            drawableId = getTutorialDrawableId(count)
            // A result of 0 is taken as missing: with screens 0, 1 and 3 present the count is 2
            // and screen 3 is never shown.
            if (drawableId != 0) {
                count++
            } else {
                break
            }
        } while (true)
        return count
    }

    @DrawableRes
    private fun getTutorialDrawableId(position: Int): Int {
        return Res.getDrawableId(context, "tutorial_screen_" + position)
    }

    fun interface OnItemClickListener {
        fun onItemClick(adapter: TutorialPageAdapter, position: Int, view: View)
    }
}
