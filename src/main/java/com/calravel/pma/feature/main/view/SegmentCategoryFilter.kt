package com.calravel.pma.feature.main.view

import android.widget.Filter

import androidx.recyclerview.widget.RecyclerView

import com.calravel.rbm.data.SegmentShortInfo

/**
 * Filters segments by category: a segment passes if one of its categories,
 * trimmed of leading and trailing spaces, equals the trimmed constraint.
 * An empty constraint lets all segments pass.
 * @param adapter this adapter will be notified about underlying data change
 * @param segments the segments to filter
 */
class SegmentCategoryFilter(private val adapter: RecyclerView.Adapter<*>,
                            private val segments: List<SegmentShortInfo>) : Filter() {

    /**
     * This is the live list that publishResults refills in place.
     */
    val filteredSegments: List<SegmentShortInfo>
        get() { return filteringResult }

    /**
     * Starts as a copy of all segments, so the list is complete before any filtering runs.
     */
    private val filteringResult = segments.toMutableList()

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // A null or whitespace-only constraint becomes null, which means no filtering.
        val category = constraint?.let { it.toString().trim().ifEmpty { null } }
        val segments = filterByCategory(segments, category)
        return FilterResults().apply {
            values = segments
            count = segments.size
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        filteringResult.clear()
        // Android calls this on the UI thread, so the list is only changed there.
        filteringResult.addAll(results.values as List<SegmentShortInfo>)
        adapter.notifyDataSetChanged()
    }

    private fun filterByCategory(items: List<SegmentShortInfo>, category: String?) : List<SegmentShortInfo> {
       category ?: return items
       return items.filter {
           // The match is exact and case-sensitive against each trimmed category.
           it.categories.map { it.trim() }.contains(category)
       }
    }
}
