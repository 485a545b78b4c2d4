package com.calravel.pma.feature.main.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelLazy
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.android.content.start
import com.calravel.databinding.MainActivitySegmentDetailsBinding
import com.calravel.model.StationLayouts.nameForAnalytic
import com.calravel.player.SbtPlayerException
import com.calravel.pma.app.navigation.AppNavigator
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel
import com.calravel.pma.pmaIntent
import com.calravel.pma.requireLaunchArgs
import com.calravel.pra.player.Player
import com.calravel.rbm.data.DisplayMethod
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.data.Underwriting
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize

/**
 * The details of a segment: its page ([SegmentDetailsFragment]) or, for a segment that links to a news
 * river, the river's items ([SegmentDetailsRssFragment]), with a banner ad above and the player control
 * below. A program's segment plays as the screen opens; when the player moves on to the next segment
 * of the program, the page follows it.
 */
@AndroidEntryPoint
class SegmentDetailsActivity : Hilt_SegmentDetailsActivity() {

    @Parcelize
    class Arguments(
        /** The segment to show; null when [programId] names a program whose last episode is shown. */
        var segment: Segment? = null,
        var programId: Int? = null,
        /** The title of the page (the section that the segment was opened from); the segment's title when empty. */
        var title: String? = null,
        /** Where the segment was opened from, for analytics. */
        var parentName: String? = null,
        /** Show the segment's description in the app's page template rather than the page at its url. */
        var useHtmlTemplate: Boolean = false,
        /** Links of the page open in the browser rather than in [WebActivity]. */
        var openInBrowser: Boolean = false,
    ) : Parcelable {

        fun launcher() = pmaIntent(SegmentDetailsActivity::class, this)
    }

    private val viewModel: SegmentDetailsActivityViewModel by ViewModelLazy(
        SegmentDetailsActivityViewModel::class,
        SegmentDetailsActivitySpecialInlinedViewModelsDefaultClosure2(this),
        SegmentDetailsActivitySpecialInlinedViewModelsDefaultClosure(this),
        SegmentDetailsActivitySpecialInlinedViewModelsDefaultClosure3(null, this),
    )

    private lateinit var vb: MainActivitySegmentDetailsBinding
    private lateinit var args: Arguments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        args = requireLaunchArgs()
        vb = MainActivitySegmentDetailsBinding.inflate(layoutInflater)
        setContentView(vb.root)
        Ui.setDisplaying(vb.adContainerView, false)
        vb.progressBar.visibility = View.GONE
        navigator = AppNavigator(this, -1)

        with(viewModel) {
            segment.observe(this@SegmentDetailsActivity,
                SegmentDetailsActivitySamAndroidxLifecycleObserverClosure0(SegmentDetailsActivityOnCreateClosure4(this@SegmentDetailsActivity)))
            ad.observe(this@SegmentDetailsActivity,
                SegmentDetailsActivitySamAndroidxLifecycleObserverClosure0(SegmentDetailsActivityOnCreateClosure5(this@SegmentDetailsActivity)))
            error.observe(this@SegmentDetailsActivity,
                SegmentDetailsActivitySamAndroidxLifecycleObserverClosure0(SegmentDetailsActivityOnCreateClosure6(this@SegmentDetailsActivity)))
        }

        if (savedInstanceState == null) {
            val segment = args.segment
            val programId = args.programId
            when {
                segment != null -> viewModel.open(segment)
                programId != null -> {
                    vb.progressBar.visibility = View.VISIBLE
                    viewModel.openLastEpisode(programId)
                }
                else -> finish()
            }
        }
    }

    /** Shows the segment: the first one opens its page, a later one (the player moved on) replaces it. */
    internal fun onSegmentChanged(segment: Segment) {
        vb.progressBar.visibility = View.GONE
        when (val shown = supportFragmentManager.findFragmentById(R.id.contentRoot)) {
            null -> {
                if (args.segment == null) {
                    // The program's last episode, found now
                    args.segment = segment
                    args.useHtmlTemplate = usesTemplate(segment)
                }
                showFirst(segment)
            }
            is SegmentDetailsFragment -> shown.onSegmentChanged(segment)
            else -> {}
        }
    }

    private fun showFirst(segment: Segment) {
        val fragment = if (segment.displayMethod == DisplayMethod.IN_NEWS_RIVER_LINK && !segment.url.isNullOrEmpty()) {
            SegmentDetailsRssFragment.newInstance(segment)
        } else {
            App.ctx()!!.metrics().openSegment(segment, args.parentName)
            SegmentDetailsFragment.newInstance(segment, args)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.contentRoot, fragment)
            .commitNow()
    }

    internal fun onAd(underwriting: Underwriting?) {
        Ui.setDisplaying(vb.adContainerView, underwriting != null)
        if (underwriting != null) {
            vb.underwritingAdView.setUnderwriting(underwriting, "Fixed_Top")
        }
    }

    internal fun onError(error: Throwable) {
        vb.progressBar.visibility = View.GONE
        if (error is SbtPlayerException) {
            App.toast(Player.getUiErrorMessage(error))
        } else if (supportFragmentManager.findFragmentById(R.id.contentRoot) == null) {
            // Nothing to show: the program's last episode could not be found
            App.toast(R.string.segment_details_activity_please_reselect_the_program)
            finish()
        }
    }

    override fun onBackPressed() {
        (supportFragmentManager.findFragmentById(R.id.contentRoot) as? SegmentDetailsFragment)?.stopWebViewAudio()
        super.onBackPressed()
    }

    companion object {

        @JvmStatic
        fun getArguments(activity: SegmentDetailsActivity): Arguments = activity.args

        @JvmStatic
        fun start(arguments: Arguments, context: Context) {
            arguments.launcher().start(context)
        }

        /** Opens a segment with no section around it (the playing segment, a news item). */
        @JvmStatic
        fun start(context: Context, segment: Segment) {
            start(Arguments(segment = segment, useHtmlTemplate = usesTemplate(segment)), context)
        }

        /** Opens a segment of a station's section; [station] is the station for analytics, if not the playing one. */
        @JvmStatic
        fun start(context: Context, segment: Segment, stationLayout: StationLayout, station: Station?) {
            station?.let {
                segment.extras().stationId = it.id
                segment.extras().stationName = it.name
            }
            start(Arguments(
                segment = segment,
                title = stationLayout.headerTitle,
                parentName = stationLayout.nameForAnalytic,
                useHtmlTemplate = usesTemplate(segment),
            ), context)
        }

        /** Opens the last episode of a program of a station's section. */
        @JvmStatic
        fun start(context: Context, programId: Int, stationLayout: StationLayout) {
            start(Arguments(
                programId = programId,
                title = stationLayout.headerTitle,
                parentName = stationLayout.nameForAnalytic,
            ), context)
        }

        /**
         * The page is the app's template (title, image or video, description and a link to the web page)
         * when the segment asks for its description in the app, or has one and asks for no other way.
         */
        private fun usesTemplate(segment: Segment): Boolean = when (segment.displayMethod) {
            DisplayMethod.IN_APP_DESCRIPTION -> true
            null -> !segment.segmentDescription.isNullOrBlank()
            else -> false
        }
    }
}
