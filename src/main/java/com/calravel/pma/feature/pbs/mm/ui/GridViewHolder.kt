/*
 * RecyclerView holder that only wraps an item view, with no state.
 */
package com.calravel.pma.feature.pbs.mm.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
