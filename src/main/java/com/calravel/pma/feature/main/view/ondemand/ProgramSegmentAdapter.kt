/*
 * Adapter for list rows that may mix Segment objects with other entries. Each row view is inflated
 * once and then reused through a Holder cached in its tag. A Segment row gets an HTML-rendered
 * title and a caption with duration and air date. Any other row shows its toString text, or an
 * empty title when the element is null, and its description is hidden.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.rbm.data.Segment
import java.text.DateFormat
import java.text.SimpleDateFormat

class ProgramSegmentAdapter(
    context: Context,
    elements: List<Any?>?
) : ArrayAdapter<Any?>(context, 0, elements!!) {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    class Holder private constructor(v: View) {
        val titleView: TextView = v.findViewById(R.id.segment_title)
        val descriptionView: TextView = v.findViewById(R.id.segment_description)

        companion object {
            // Reuses the holder cached in the view's tag, creating it on first use
            fun from(v: View) =
                v.tag?.let { _ -> v.tag as Holder } ?: Holder(v).also { v.tag = it }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val effectiveConvertView =
            convertView ?: inflater.inflate(R.layout.main_item_ondemand_program_segment, parent, false)
        Holder.from(effectiveConvertView).apply {
            val element = getItem(position)
            if (element is Segment) {
                bindData(this, element)
                Ui.setVisibility(descriptionView, true)
            } else {
                titleView.text = element?.toString().orEmpty()
                Ui.setDisplaying(descriptionView, false)
            }
        }
        return effectiveConvertView
    }

    companion object {
        @JvmField
        val DATE_FORMAT: DateFormat = SimpleDateFormat("MMMM d, yyyy")

        fun bindData(h: Holder, segment: Segment) {
            h.titleView.text = HtmlCompat.fromHtml(segment.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            val airDateCaption = DATE_FORMAT.format(segment.airDate)
            val duration = segment.originalLength
            // Example: an originalLength of 125 gives "2 min. 5 sec., " followed by the formatted
            // air date; with no length, only the air date is shown.
            val caption = when (duration) {
                null -> String.format("%s", airDateCaption)
                else -> String.format("%d min. %d sec., %s", duration / 60, duration % 60, airDateCaption)
            }
            h.descriptionView.text = caption
        }
    }
}
