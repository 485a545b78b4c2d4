/*
 * Handles taps in a program's segment list. Each tap records the program's view time in the
 * in-memory store, then updates the audio service's segment queue. It then opens the segment
 * details screen for the chosen segment. A non-Segment row at position 0 whose text matches the
 * marker string counts as "play all". Any other non-Segment row falls back to the first displayed
 * segment. Before launch, station id and name from the optional metrics bundle are copied onto
 * that segment's extras.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.calravel.App
import com.calravel.R
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.rbm.data.Program
import com.calravel.rbm.data.Segment
import com.calravel.refactoring.persistence.mem.MemoryStorage
import java.util.Date

class OnDemandPlaylistClickListener(
    private val program: Program,
    private val displayList: ArrayList<Segment>,
    private val playAllItemMarkerObject: String,
    private val metricsBundle: ProgramScreenMetricsBundle?
) : AdapterView.OnItemClickListener {

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        val context = adapterView.context
        MemoryStorage.Daos.programViewDate[program.id] = Date()
        val selectedItem = adapterView.adapter.getItem(position)
        // Example: position 0 showing the marker text is play all; a Segment at position 0 is not,
        // and neither is a marker-text row at position 1.
        val isPlayAllSelected = selectedItem !is Segment &&
                position == 0 &&
                playAllItemMarkerObject.contentEquals(selectedItem.toString())
        val clickedSegment = if (selectedItem is Segment) {
            selectedItem
        } else {
            displayList.firstOrNull()
        }
        // The whole list is queued for auto-segue programs or when "play all" was chosen
        App.getAudioService().setSegments(
            when {
                program.isAutoSegue || isPlayAllSelected -> displayList
                else -> null
            },
            program.programLogo
        )
        // Only possible when a non-Segment row was tapped and the display list is empty; the audio
        // service has already been given its segments by this point.
        if (clickedSegment == null) {
            Toast.makeText(
                context,
                R.string.segment_details_activity_please_reselect_the_program,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            metricsBundle?.let { bundle ->
                with(clickedSegment.extras()) {
                    stationId = bundle.stationId
                    stationName = bundle.stationName
                }
            }
            SegmentDetailsActivity.start(
                SegmentDetailsActivity.Arguments().apply {
                    segment = clickedSegment
                    // A blank or null description turns the HTML template off.
                    useHtmlTemplate = !clickedSegment.segmentDescription.isNullOrBlank()
                },
                context
            )
        }
    }
}
