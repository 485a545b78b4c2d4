/*
 * Holds a view binding for a RecyclerView row, using its root as the item view. Subclasses may
 * pass an inflate-style factory instead of a ready binding.
 */
package com.calravel.commons.extension.androidx.viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class ViewBindingHolder<T : ViewBinding>(val binding: T) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * attachToRoot is false because RecyclerView adds item views itself.
     */
    protected constructor(
        parent: ViewGroup,
        factory: (
            layoutInflater: LayoutInflater,
            root: ViewGroup,
            attachToRoot: Boolean
        ) -> T
    ) : this(
        factory(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )
}
