/*
 * Shows one station's programs, either as a list with alphabet sections or as a grid, with tabs
 * for picking the station when there are several. setupStations picks the starting station, and
 * selectStation records each choice and passes it to the view model. The view model's programs,
 * grid mode, navigation, progress and error data then drive showPrograms and the side index.
 * Clicks from the list listener and from the grid holders both reach onProgramClick, which needs
 * the station field to be set before it does anything.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseFragment
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.LayoutOnDemandBinding
import com.calravel.pma.feature.main.presenter.OnDemandFragmentViewModel
import com.calravel.pma.feature.main.view.StreamPickerAdapter
import com.calravel.rbm.data.Program
import com.calravel.rbm.data.Station
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * The on-demand tab: the programs of the selected station (tabs on top pick the station), as a list
 * with alphabet sections or as a grid. A program opens its segments in [ProgramDetailsActivity], or,
 * when the activity is an [OnProgramSelectListener], is handed to it.
 */
class OnDemandFragment : BaseFragment(R.layout.layout_on_demand) {

    /**
     * Implemented by a host activity that takes program clicks itself instead of letting
     * ProgramDetailsActivity open; it receives the program together with the station it was picked
     * under.
     */
    interface OnProgramSelectListener {
        fun onProgramSelect(program: Program, station: Station)
    }

    private val vm: OnDemandFragmentViewModel by viewModels()
    private val vb by viewBinding(LayoutOnDemandBinding::bind)

    /**
     * Assigned in setupStations before any station is selected, including when the adapter is
     * empty, so selectStation can mark the chosen index in it.
     */
    private var stations: StreamPickerAdapter? = null
    /**
     * Station whose programs are shown; onProgramClick ignores clicks while it is null.
     */
    private var station: Station? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Picks a station before the observers are registered; this is also what tells the view
        // model which station to load.
        setupStations()

        // List rows include alphabet headers, so only items that are Program instances are
        // handled.
        vb.list.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            (parent.adapter.getItem(position) as? Program)?.let(::onProgramClick)
        }

        val owner = viewLifecycleOwner
        vm.programs().observe(owner) { showPrograms(it) }
        // A grid mode change reuses the current programs, and a null value renders as an empty
        // list.
        vm.gridMode().observe(owner) { showPrograms(vm.programs().value.orEmpty()) }
        // Navigation changes only toggle the side index; the adapters are not rebuilt.
        vm.navigation().observe(owner) { updateSideIndexVisibility() }
        vm.progress().observe(owner) { Ui.setDisplaying(vb.progressBar, it == true) }
        vm.error().observe(owner) { error ->
            if (error != null) {
                Toast.makeText(requireContext(), R.string.no_network_description, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only the items of on_demand_menu, whatever was added before.
        menu.clear()
        inflater.inflate(R.menu.on_demand_menu, menu)
        actionBar?.setTitle(R.string.menu_on_demand_title)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The title names the mode a tap switches to: "list" while the grid is shown, "grid" while
        // the list is shown.
        menu.findItem(R.id.menu_grid)?.setTitle(if (vm.isGrid) R.string.on_demand_list else R.string.on_demand_grid)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_grid -> {
            vm.toggleGridMode()
            // Makes onPrepareOptionsMenu run again, so the title follows the new mode.
            requireActivity().invalidateOptionsMenu()
            true
        }
        R.id.menu_sort -> {
            // The checked row is the current sortMethod's ordinal, and the tapped index goes
            // straight to selectSortMethod, so the labels must follow the order of the sort
            // methods.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.on_demand_sort)
                .setSingleChoiceItems(
                    vm.sortMethodLabels.toTypedArray<CharSequence>(),
                    vm.sortMethod.ordinal
                ) { dialog, which ->
                    vm.selectSortMethod(which)
                    // The dialog closes on the first pick, without a confirm button.
                    dialog.dismiss()
                }
                .show()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun setupStations() {
        val adapter = StreamPickerAdapter.getOnDemandInstance()
        stations = adapter
        // With no on-demand stations the tabs are hidden and the live screen's station, else the
        // primary one, is used; if neither exists, no station is set and clicks stay ignored.
        if (adapter.count == 0) {
            Ui.setDisplaying(vb.streamsIndicatorContainer, false)
            (model.liveSelectedStation ?: model.primaryStation)?.let(::selectStation)
            return
        }

        val index = initialStationIndex(adapter)
        vb.indicator.setDataAdapter(adapter, vb.pageIndicator)
        vb.indicator.setCurrentItem(index)
        vb.indicator.setOnTabSelectListener { position -> selectStation(adapter.get(position)) }
        // The tab bar shows only when there are at least two stations to choose from.
        Ui.setDisplaying(vb.streamsIndicatorContainer, adapter.count > 1)
        selectStation(adapter.get(index))
    }

    /** The station of the arguments, else the live screen's one, else the first. */
    private fun initialStationIndex(adapter: StreamPickerAdapter): Int {
        val args = arguments
        // containsKey is checked because Bundle.getInt returns 0 for a missing key, which would be
        // taken as a station id.
        if (args != null && args.containsKey("stationId")) {
            val index = adapter.getStationIndexById(args.getInt("stationId"))
            // An id that is not among the on-demand stations falls through to the live station;
            // for example, with no arguments and a live station missing from the adapter, tab 0 is
            // chosen.
            if (index != StreamPickerAdapter.INDEX_UNSET) return index
        }
        val live = model.liveSelectedStation
        if (live != null) {
            val index = adapter.getStationIndexById(live.id)
            if (index != StreamPickerAdapter.INDEX_UNSET) return index
        }
        return 0
    }

    private fun selectStation(station: Station) {
        this.station = station
        // The non-null assertion holds because setupStations assigns stations before its first
        // selectStation call.
        stations?.setSelectedIndex(stations!!.getStationInfoIndex(station))
        vm.selectStation(station)
    }

    private fun onProgramClick(program: Program) {
        // A click that comes before any station is chosen does nothing.
        val station = station ?: return
        val host = activity
        if (host is OnProgramSelectListener) {
            host.onProgramSelect(program, station)
        } else {
            ProgramDetailsActivity.start(requireContext(), program, ProgramScreenMetricsBundle.from(station))
        }
    }

    private fun showPrograms(programs: List<Program>) {
        // Both containers are set on every call, so only one of the list and the grid is visible.
        val grid = vm.isGrid
        Ui.setDisplaying(vb.listContainer, !grid)
        Ui.setDisplaying(vb.newsGrid, grid)
        if (grid) {
            // A fresh adapter is set on each update instead of changing the old adapter's data.
            vb.newsGrid.adapter = ProgramGridAdapter(programs)
        } else {
            // decorateWithAlphabet puts header entries between the programs; the side index is
            // then rebuilt from vm.programsComposer.alphabetIndexer.
            vb.list.adapter = ProgramListAdapter(vm.decorateWithAlphabet(programs))
            buildSideIndex()
        }
        updateSideIndexVisibility()
    }

    private fun updateSideIndexVisibility() {
        // The index shows only when navigation is on, the list rather than the grid is shown, and
        // there is at least one program.
        Ui.setDisplaying(
            vb.sideIndex,
            vm.navigation().value == true && !vm.isGrid && vm.programs().value.orEmpty().isNotEmpty()
        )
    }

    /** One letter a row; a letter scrolls the list to its section. */
    private fun buildSideIndex() {
        val sideIndex = vb.sideIndex
        // Old letters are removed first, so repeated rebuilds do not stack rows.
        sideIndex.removeAllViews()
        val indexer = vm.programsComposer.alphabetIndexer
        for (letter in OnDemandFragmentViewModel.ALPHABET) {
            val view = TextView(requireContext())
            view.text = letter
            view.setPadding(Ui.dp2px(requireContext(), 4f), 0, Ui.dp2px(requireContext(), 4f), 0)
            // A letter that has no position in the indexer does nothing when tapped.
            view.setOnClickListener { indexer[letter]?.let { vb.list.setSelection(it) } }
            // A height of 0 with weight 1 shares the index's height equally among the letters.
            sideIndex.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1f))
        }
    }

    /**
     * Programs mixed with header entries; any item that is not a Program is a header showing its
     * toString, and a null item shows as empty text.
     */
    private class ProgramListAdapter(private val items: List<*>) : BaseAdapter() {
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): Any? = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Two view types stop ListView from recycling a header view into a program row, or the
         * other way round.
         */
        override fun getViewTypeCount(): Int = 2

        override fun getItemViewType(position: Int): Int = if (items[position] is Program) TYPE_PROGRAM else TYPE_HEADER

        /**
         * Headers cannot be clicked; because areAllItemsEnabled returns false, ListView asks about
         * each position.
         */
        override fun isEnabled(position: Int): Boolean = items[position] is Program

        override fun areAllItemsEnabled(): Boolean = false

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = items[position]
            return if (item is Program) {
                val view = convertView ?: LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_on_demand_program, parent, false)
                bindProgram(view, item)
                view
            } else {
                val view = (convertView ?: LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_on_demand_header, parent, false)) as TextView
                view.text = item?.toString().orEmpty()
                view
            }
        }
    }

    /**
     * The class is inner so that holders can call the fragment's onProgramClick.
     */
    private inner class ProgramGridAdapter(private val programs: List<Program>) :
        RecyclerView.Adapter<ProgramGridAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_on_demand_program, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val program = programs[position]
            bindProgram(holder.itemView, program)
            /**
             * The listener is set on every bind so that a recycled holder opens the program it now
             * shows.
             */
            holder.itemView.setOnClickListener { onProgramClick(program) }
        }

        override fun getItemCount(): Int = programs.size
    }

    companion object {
        private const val TAG = "OnDemandFragment"
        private const val TYPE_HEADER = 0
        private const val TYPE_PROGRAM = 1

        /**
         * Used by both the list and the grid, which inflate the same item_on_demand_program
         * layout.
         */
        private fun bindProgram(view: View, program: Program) {
            view.findViewById<TextView>(R.id.program_title).text = program.title
            val logo = view.findViewById<ImageView>(R.id.program_logo)
            val logoUrl = program.programLogo
            if (logoUrl.isNullOrEmpty()) {
                // Clears the logo first, because a recycled view may still show the previous
                // program's logo.
                logo.setImageDrawable(null)
                Ui.setDisplaying(logo, false)
            } else {
                Ui.setDisplaying(logo, true)
                ImageLoader.getInstance().displayImage(logoUrl, logo)
            }
        }
    }
}
