/*
 * Inflates one tutorial page and forwards taps on it to the adapter's listener with the owning
 * adapter and absolute position.
 */
package com.calravel.pma.feature.tutorial.view

import android.view.View
import android.view.ViewGroup

import com.calravel.commons.extension.androidx.viewbinding.ViewBindingHolder
import com.calravel.databinding.TutorialItemBinding

internal class TutorialPageHolder(
    parent: ViewGroup,
    listener: TutorialPageAdapter.OnItemClickListener
) : ViewBindingHolder<TutorialItemBinding>(parent, TutorialItemBinding::inflate) {

    init {
        itemView.setOnClickListener { v -> onClick(listener, v) }
    }

    private fun onClick(listener: TutorialPageAdapter.OnItemClickListener, v: View) {
        // A detached holder has no binding adapter, so a late tap throws instead of reaching the
        // listener with no adapter.
        val adapter = bindingAdapter as TutorialPageAdapter?
            ?: throw IllegalStateException("View holder is detached")
        listener.onItemClick(adapter, absoluteAdapterPosition, v)
    }
}
