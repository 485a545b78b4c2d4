/*
 * Shows one segment's RSS feed as a scrolling article list under a header that is either collapsed
 * into the toolbar or expanded with image, title and HTML description. newInstance stores the
 * segment in the arguments. onViewCreated sets up the collapsed header, asks the view model to
 * load the segment's url, and then reacts to its feed and progress LiveData. Display features from
 * the feed or the segment choose the header style and the filter criteria. The article adapter
 * built for each feed is also wired to the filter panel.
 */
package com.calravel.pma.feature.main.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.android.view.accessibilityFocus
import com.calravel.databinding.MainFragmentSegmentDetailsRssBinding
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.data.StationLayoutDisplayStyle2
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SegmentDetailsRssFragment : Hilt_SegmentDetailsRssFragment(R.layout.main_fragment_segment_details_rss) {

    // from the fragment's arguments and its activity, as the fragment manager restores the fragment
    private val segment: Segment by lazy { requireArguments().getSerializable(SEGMENT) as Segment }
    /**
     * The progress bar belongs to the activity's layout, not this fragment's, so it is looked up
     * lazily once the fragment is attached.
     */
    private val progressBar: View by lazy { requireActivity().findViewById(R.id.progress_bar) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown before loading starts; the view model's progressBar LiveData toggles it from then
        // on.
        progressBar.visibility = View.VISIBLE

        val vb = MainFragmentSegmentDetailsRssBinding.bind(view)
        vb.headerSubtitle.movementMethod = LinkMovementMethod.getInstance()
        vb.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // The header always starts collapsed; expandedHeader overrides this only when a feed
        // enables the header.
        collapsedHeader(vb)
        vb.recyclerView.setBackgroundColor(resources.getColor(R.color.river_view_background))

        val vm = ViewModelProvider(this).get(SegmentDetailsRssViewModel::class.java)
        // Throws a NullPointerException if the segment has no url.
        vm.load(segment.url!!)
        val lifecycleOwner = viewLifecycleOwner
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed
        // even if the fragment lives on in the back stack.
        vm.progressBar.observe(lifecycleOwner) { Ui.setDisplaying(progressBar, it) }
        vm.feed.observe(lifecycleOwner) { segmentFeed ->

            val feedDisplayFeatures = segmentFeed.displayFeatures
            val segmentDisplayFeatures = segment.displayFeatures

            if (feedDisplayFeatures.contains("NewsRiverHeader")
                    || segmentDisplayFeatures.contains("NewsRiverHeader")) {
                expandedHeader(vb)
            } else {
                removeExtraBottomSpace(vb)
            }

            // The feed's flag wins. If both the feed and the segment list FilterPanel, the feed's
            // criteria are used, even when they are empty.
            val filterCriteria = when {
                feedDisplayFeatures.contains("FilterPanel") -> segmentFeed.filterCriteria
                segmentDisplayFeatures.contains("FilterPanel") -> segment.filterCriteria
                else -> emptyList()
            }
            if (filterCriteria.isNotEmpty()) {
                vb.filter.items = filterCriteria
                removeExtraBottomSpace(vb)
            }

            // A layout object with the "River" style and the segment's title, built only to pass
            // to the adapter factory.
            val riverSegment = StationLayout().apply {
                displayStyle = StationLayoutDisplayStyle2("River")
                headerTitle = segment.title
            }

            val adapter = NewsRiverPageView.getArticleAdapter(requireContext(), riverSegment, segmentFeed.segmentShortInfos)
            vb.recyclerView.adapter = adapter
            // Listeners are attached even when no filter items were set.
            vb.filter.setupListenersForFilterable(adapter)
        }
    }

    private fun collapsedHeader(vb: MainFragmentSegmentDetailsRssBinding) {
        vb.toolbar.title = segment.title
        vb.collapsingToolbarLayout.isTitleEnabled = false

        Ui.setDisplaying(vb.headerImageView, false)
        Ui.setDisplaying(vb.headerSubtitle, false)
        Ui.setDisplaying(vb.headerTitle, false)
    }

    private fun removeExtraBottomSpace(vb: MainFragmentSegmentDetailsRssBinding) {
        // Zeroed when the header stays collapsed or a filter panel is shown.
        vb.headerConstraintLayout.setPadding(0, 0, 0, 0)
    }

    private fun expandedHeader(vb: MainFragmentSegmentDetailsRssBinding) {
        vb.collapsingToolbarLayout.isTitleEnabled = true
        setupTitleAnimation(vb.appBarLayout, vb.collapsingToolbarLayout, segment.title)

        Ui.setDisplaying(vb.headerImageView, true)
        Ui.setDisplaying(vb.headerSubtitle, true)
        Ui.setDisplaying(vb.headerTitle, true)

        vb.headerTitle.text = segment.title
        vb.headerSubtitle.text = HtmlCompat.fromHtml(segment.segmentDescription, HtmlCompat.FROM_HTML_MODE_COMPACT)
        ImageLoader.getInstance().displayImage(segment.imageUrl, vb.headerImageView)
        // Moves accessibility focus to the visible title.
        vb.headerTitle.accessibilityFocus()
    }

    /**
     * Shows the title in the collapsing toolbar only when it is fully collapsed.
     */
    private fun setupTitleAnimation(appBar: AppBarLayout, collapsingToolbar: CollapsingToolbarLayout, title: String) {

        val onOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
            // -1 marks the range as not yet read. It is read on the first callback, once layout
            // has measured the app bar.
            private var scrollRange = -1
            private var isShow = true
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // verticalOffset is negative
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.title = title
                    isShow = true
                } else if (isShow) {
                    collapsingToolbar.title = " "
                    isShow = false
                }
            }
        }

        appBar.addOnOffsetChangedListener(onOffsetChangedListener)
    }

    companion object {
        /**
         * The argument key shared by newInstance and the lazy segment reader.
         */
        private const val SEGMENT = "segment"

        fun newInstance(segment: Segment): SegmentDetailsRssFragment =
            SegmentDetailsRssFragment().apply { arguments = bundleOf(SEGMENT to segment) }
    }
}
