/*
 * Routes a tap on a segment in a station layout to the screen that should show it. The Segment
 * overload of handleSegmentClick tries the handlers in a fixed order: overlay navigation, PBS
 * media-manager show or asset, video, on-demand source, the segment's own navigation, and finally
 * its display method. The first handler that returns true ends the chain. Global state is read
 * through App.ctx() and the audio service, and the segment's program and display method are
 * written back onto the segment before some screens open.
 */
package com.calravel.pma.app.navigation

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.util.Log

import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.content.start
import com.calravel.commons.extension.kotlin.isNeitherNullNorEmpty
import com.calravel.model.StationLayouts.nameForAnalytic
import com.calravel.pma.feature.main.interactor.DisplayFeatureResolver
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.main.view.SegmentDetailsFragment
import com.calravel.pma.feature.main.view.linkBlockOrEmpty
import com.calravel.pma.feature.main.view.VideoPlayerActivity
import com.calravel.pma.feature.main.view.WebActivity
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment
import com.calravel.pma.feature.main.view.ondemand.ProgramDetailsActivity
import com.calravel.pma.feature.pbs.mm.data.net.PbsMediaManager
import com.calravel.pma.feature.pbs.mm.ui.PbsMmAssetLaunchHelper
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity
import com.calravel.pra.metrics.sectionName
import com.calravel.pra.metrics.MetricsHelper
import com.calravel.pra.metrics.google.OpenSectionItemParams
import com.calravel.rbm.data.DisplayMethod
import com.calravel.rbm.data.ElementOverlay
import com.calravel.rbm.data.Navigation
import com.calravel.rbm.data.Program
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.impl.DisplayMethodConverter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Date

private const val TAG = "OnSegmentClickHelper"

/**
 * Entry point for a short-info tap. It runs the authentication check first, then looks up the full
 * Segment in the model; if the lookup returns null, the tap only logs an error.
 */
fun handleSegmentClick(
    context: Context,
    stationLayout: StationLayout,
    info: SegmentShortInfo
) {
    if (checkAuthentication(context, stationLayout)) return

    val segment = App.ctx()!!.model().getSegment(info)
    if (segment == null) {
        Log.e(TAG, "Segment cache is invalidated")
    } else {
        handleSegmentClick(
            context = context,
            stationLayout = stationLayout,
            segment = segment,
            stationForAnalytics = null
        )
    }
}

/**
 * Returns true, after showing an explanatory dialog, when the layout needs an authenticated user
 * and the model reports none, so the caller must stop.
 */
private fun checkAuthentication(
    context: Context,
    stationLayout: StationLayout
): Boolean {
    if (
        stationLayout.authenticateMode == StationLayout.AuthenticateMode.displayAuthenticated
        && !App.ctx()!!.model().isUserAuthorized
    ) {
        AlertDialog.Builder(context)
            .setMessage(R.string.displayAuthenticatedContentMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return true
    }

    return false
}

/**
 * The order of the checks decides priority. For example, a segment with both a video URL and an
 * on-demand source opens the video player, because showVideo runs first.
 */
fun handleSegmentClick(
    context: Context,
    stationLayout: StationLayout,
    segment: Segment,
    stationForAnalytics: Station?
) {
    // Without an explicit station, the audio service's current station is used for analytics; it
    // may still be null, which the later station!! uses do not allow.
    val station = stationForAnalytics ?: App.getAudioService().station
    if (performOverwrittenNavigation(context, stationLayout, segment)) return
    if (showPbsMM(context, stationLayout, segment)) return
    if (showVideo(context, stationLayout, segment)) return

    val headerTitle = stationLayout.headerTitle

    // Gives a program-less segment a Program titled with the layout header, so the on-demand and
    // details screens below have one to read.
    if (segment.program == null) {
        segment.program = Program(headerTitle)
    }

    if (handleOnDemandSource(context, stationLayout, segment)) return
    if (performRegularNavigation(context, stationLayout, segment)) return
    handleDisplayMethod(context, stationLayout, segment, station, headerTitle)
}

/**
 * Navigation from the first select-navigation overlay wins over the segment's own navigation when
 * the overlay forces override or the segment has none. Otherwise the segment's navigation is used
 * here, so performRegularNavigation is not reached for it.
 */
fun performOverwrittenNavigation(
    context: Context,
    stationLayout: StationLayout,
    segment: Segment
): Boolean {
    val selectNavigationOverlay =
        stationLayout.elementOverlays.firstOrNull { it.isTypeSelectNavigation }

    var overwrittenNav: Navigation? = null
    if (selectNavigationOverlay != null) {
        var snav = segment.selectNavigation
        if (selectNavigationOverlay.forceOverride || snav == null) {
            snav = with(selectNavigationOverlay.value) { Navigation.from(this) }
        }
        // Navigation.from can yield null for the overlay value; then nothing opens and false lets
        // the chain continue.
        if (snav != null) {
            overwrittenNav = snav
            navigateOnSegmentClick(context, snav, stationLayout, segment)
        }
    }

    return overwrittenNav != null
}

fun showPbsMM(
    context: Context,
    stationLayout: StationLayout,
    segment: Segment
): Boolean {
    // Only runs when the PBS media manager is configured. A show id takes precedence over an asset
    // id when both are set.
    if (PbsMediaManager.isConfigured()) {
        val mmShowId = segment.pbsMmShowId
        if (isNeitherNullNorEmpty(mmShowId)) {
            context.startActivity(ShowActivity.starter(mmShowId, null))
            return true
        }

        val mmAssetId = segment.pbsMmAssetId
        if (isNeitherNullNorEmpty(mmAssetId)) {
            PbsMmAssetLaunchHelper.open(
                context, mmAssetId,
                PbsMmAssetLaunchHelper.AnalyticData(stationLayout.nameForAnalytic, "LiveFragment")
            )
            return true
        }
    }

    return false
}

fun showVideo(
    context: Context,
    stationLayout: StationLayout,
    segment: Segment
): Boolean {
    // A blank URL counts as absent, so whitespace-only URLs fall through to later handlers.
    if (!segment.videoUrl.isNullOrBlank()) {
        VideoPlayerActivity.Arguments().also {
            it.segment = segment
            it.imageUrl = segment.imageUrl
            it.videoPath = segment.videoUrl
            // The title is reduced to plain text, while the description stays as HTML-styled text
            // with the segment link block appended.
            it.videoTitle = Html.fromHtml(segment.title).toString()
            it.description = Html.fromHtml(
                segment.segmentDescription +
                        linkBlockOrEmpty(segment.url)
            )
            it.videoSubtitle = segment.formatAuthors()
            it.parentType = "LiveFragment"
            it.parentName = stationLayout.nameForAnalytic
            it.shareUrl = segment.url
            it.start(context)
        }
        return true
    }
    return false
}

/**
 * Returns true whenever the segment has an on-demand source, even if no branch below matches, so
 * later handlers never see such segments.
 */
fun handleOnDemandSource(
    context: Context,
    stationLayout: StationLayout,
    segment: Segment
): Boolean {
    if (segment.onDemandSource == null) return false

    val programId = segment.id
    // Branches on the program and the segment id. When called from handleSegmentClick, program was
    // already filled, so this first branch only applies when the program is null at call time.
    if (segment.program == null && programId == null) {
        App.ctx()!!.navigation.router.navigate(OnDemandFragment::class.java)
    } else if (segment.program != null && programId == null) {
        // For a last-episode segment, the details screen opens by program id. Otherwise the
        // program is loaded first.
        if (segment.isRBMOnDemandLastEpisode) {
            SegmentDetailsActivity.start(context, segment.program!!.id, stationLayout)
        } else {
            startProgramWithPreload(context, segment)
        }
    } else if (segment.program != null) {
        SegmentDetailsActivity.start(context, segment, stationLayout, null)
    }

    return true
}

/**
 * Shows a blocking progress dialog while the program loads on the io scheduler, then opens program
 * details on the main thread.
 */
@SuppressLint("CheckResult")
private fun startProgramWithPreload(context: Context, segment: Segment) {
    val progressDialog: Dialog =
        ProgressDialog.show(
            context,
            null,
            "Loading program..."
        )
    Single.fromCallable {
        val programId = segment.program!!.id
        // Looks for the program among the live station's individual on-demand programs first, then
        // asks for its segments over a zero-length range ending now. When both come back empty,
        // error throws.
        App.getStationsService().getIndividualOnDemandPrograms(
            App.ctx()!!.model().liveSelectedStation!!.id,
            false
        ).firstOrNull { it.id == programId } ?: App.getStationsService()
            .getOnDemandProgramSegments(programId, Date(), Date()) ?: run {
            // Any throw in this callable, including a null live station hitting !!, becomes an
            // error handled by onErrorReturn below.
            error("Program not found")
        }
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnTerminate { progressDialog.dismiss() }
        // On failure, open the segment's own program instead
        .onErrorReturn {
            // Mutates the segment's own program in place, giving it the segment title and monthly
            // grouping.
            segment.program!!.apply {
                title = segment.title
                groupingStyle = Program.ProgramGroupingStyle.MONTH
            }
        }
        .subscribe({
            ProgramDetailsActivity.start(context, it, null)
        }, {
            // Reached only if the fallback itself fails, for example if the program is null.
            Log.wtf(TAG, "loading program")
        })
}

fun performRegularNavigation(
    context: Context,
    stationLayout: StationLayout,
    segment: Segment
): Boolean {
    val navigation = segment.selectNavigation
    if (navigation != null) {
        navigateOnSegmentClick(context, navigation, stationLayout, segment)
        return true
    }

    return false
}

/**
 * Dispatches on the resolved display method. The browser and in-app-link branches require a
 * non-null station because of station!!.
 */
fun handleDisplayMethod(
    context: Context,
    stationLayout: StationLayout,
    segment: Segment,
    station: Station?,
    layoutName: String?
) {
    val displayMethod = resolveDisplayMethod(stationLayout, segment)
    val segmentUrl = segment.url
    when (displayMethod) {
        DisplayMethod.IN_BROWSER_LINK -> {
            // With an empty URL, the browser branch does nothing at all, sending no analytics
            // either.
            if (isNeitherNullNorEmpty(segmentUrl)) {
                context.startActivity(
                    Intent().setAction(Intent.ACTION_VIEW)
                        .setData(Uri.parse(segmentUrl))
                )
                sendOpenSectionItemAnalytics(station!!, stationLayout.nameForAnalytic, segment)
            }
        }
        DisplayMethod.IN_APP_LINK ->
            if (segment.videoUrl != null && segmentUrl == segment.videoUrl) {
                SegmentDetailsFragment.segmentVideoLauncher(segment).also {
                    it.childSecurity = true
                    it.parentType = "LiveFragment"
                    it.parentName = stationLayout.nameForAnalytic
                }.start(context)
            } else {
                // Stores the resolved method on the segment before feature resolution, since the
                // resolver and later screens read it from the segment.
                segment.displayMethod = displayMethod
                DisplayFeatureResolver.resolveDisplayFeatures(segment, stationLayout)
                startInAppLinkInWebActivity(context, segment, station!!, stationLayout.sectionName())
            }

        // A null method also opens the details screen. Any other method is ignored.
        DisplayMethod.IN_NEWS_RIVER_LINK, DisplayMethod.IN_APP_DESCRIPTION, null -> {
            segment.displayMethod = displayMethod
            DisplayFeatureResolver.resolveDisplayFeatures(segment, stationLayout)
            SegmentDetailsActivity.start(context, segment, stationLayout, station)
        }

        else -> {}
    }
}

fun resolveDisplayMethod(sl: StationLayout, segment: Segment): DisplayMethod? {
    val selectDisplayMethodOverlay =
        sl.elementOverlays.firstOrNull { it.type === ElementOverlay.Type.SELECT_DISPLAY_METHOD }
    var resolved: DisplayMethod? = null
    if (selectDisplayMethodOverlay != null) {
        resolved = segment.displayMethod
        if (selectDisplayMethodOverlay.forceOverride || resolved == null) {
            val value = selectDisplayMethodOverlay.value
            resolved = DisplayMethodConverter().deserialize(value)
        }
    }

    if (resolved == null) {
        resolved = segment.displayMethod
    }

    return resolved
}

fun startInAppLinkInWebActivity(
    context: Context,
    segment: Segment,
    station: Station,
    layoutName: String
) {
    // The audio URL is passed only when the player is shown. A hidden player gets null.
    val showPlayer = !segment.isHidePlayer
    val segmentUrl = segment.url
    WebActivity.Arguments(
        uri = Uri.parse(segmentUrl),
        title = segment.title,
        showPlayer = showPlayer,
        audioUrl = if (showPlayer) segment.audioUrl else null,
        segment = segment
    ).launcher().let {
        // Overrides the metrics screen name so the web screen is reported as the home view.
        it.putExtra(
            MetricsHelper.EXTRA_OVERRIDE_SCREEN_NAME,
            "Home View"
        )
    }.start(context)
    sendOpenSectionItemAnalytics(station, layoutName, segment)
}

/**
 * Reports the station id as a string plus the station name, layout name and segment title. Both
 * remaining parameters are left null.
 */
fun sendOpenSectionItemAnalytics(station: Station, layoutName: String, segment: Segment) {
    App.ctx()!!.metrics()
        .analytics()
        .openSectionItem(
            OpenSectionItemParams(
                station.id.toString(),
                station.name,
                layoutName,
                segment.title, null, null,
            )
        )
}
