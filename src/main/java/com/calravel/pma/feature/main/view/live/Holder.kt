/*
 * Base RecyclerView holder for StationLayout items. Subclasses supply update, bind forwards to it,
 * and onViewRecycled, onStart and onStop are empty hooks for subclasses to override.
 */
package com.calravel.pma.feature.main.view.live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.calravel.rbm.data.StationLayout

abstract class Holder : RecyclerView.ViewHolder {
    /**
     * Initialised before the init block runs, so it uses the counter's value before the increment:
     * the first holder is Holder-0, the second Holder-1.
     */
    private val TAG = "Holder-" + index

    companion object {
        internal var index: Int = 0
    }

    init {
        index++
    }

    protected constructor(@LayoutRes layoutRes: Int, parent: ViewGroup) : super(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
    protected constructor(itemView: View): super(itemView)

    abstract fun update(item: ListItem<StationLayout>)

    fun bind(item: ListItem<StationLayout>) {
        update(item)
    }

    open fun onViewRecycled() {
    }

    open fun onStart() {
    }

    open fun onStop() {
    }
}
