/*
 * Turns a navigation destination into a navigation request and hands it to the app router. The
 * first path segment picks the destination, and the second is read as an optional station id for
 * live and on-demand screens. navigateOnSegmentClick wraps navigate and supplies message-recording
 * arguments built from the station layout and the clicked segment. Unknown segments are reported
 * as a crash and produce no navigation. On-demand without a station id falls back to the first
 * on-demand app menu item when the live station has no on-demand content.
 */
package com.calravel.pma.app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calravel.App
import com.calravel.fragments.BookmarksFragment
import com.calravel.fragments.EditStationsFragment
import com.calravel.fragments.LoginFragment
import com.calravel.messaging.GoogleServices
import com.calravel.news.NewsFragment
import com.calravel.pma.app.navigation.NavigationRequests.fragment
import com.calravel.pma.app.navigation.NavigationRequests.intent
import com.calravel.pma.feature.alarm.view.AlarmFragment
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment
import com.calravel.pma.feature.main.view.StreamPickerAdapter
import com.calravel.pma.feature.main.view.live.LiveFragment
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment
import com.calravel.pma.feature.search.SearchFragment
import com.calravel.rbm.data.Navigation
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.StationLayout

fun navigateOnSegmentClick(
    context: Context,
    dst: Navigation,
    stationLayout: StationLayout,
    segment: Segment
) {
    // The arguments are built inside a lambda, so they are only created when the destination is
    // message or voice recording.
    navigate(context, dst) {
        messageRecordingArguments(stationLayout, segment)
    }
}

fun navigate(
    context: Context,
    dst: Navigation,
    onMessageRecordingArgsProvider: () -> MessageRecordingFragment.Arguments
) {
    // The force-unwrap throws if the application context is not available.
    val app = App.ctx()!!
    val router = app.navigation.router

    // This stays null for unknown segments, so the router is not called.
    var navigationRequest: NavigationRequest? = null

    val segment = dst.segment(0)
    when (segment) {
        "messagerecording", "voicerecording" -> {
            navigationRequest = fragment(
                MessageRecordingFragment::class.java,
                onMessageRecordingArgsProvider().bundle
            )
        }
        "helpandsupport" -> {
            navigationRequest = fragment(HelpAndSupportFragment::class.java, null)
        }
        "authorizedlogin" -> {
            navigationRequest = fragment(LoginFragment::class.java, null)
        }
        "search" -> {
            navigationRequest = fragment(SearchFragment::class.java, null)
        }
        "sleeptimer",
        "alarm" -> {
            navigationRequest = fragment(AlarmFragment::class.java, null)
        }
        "live" -> {
            val stationId = dst.segmentAsInt(index = 1)
            // With no station id, args is null and LiveFragment opens without arguments.
            val args = stationId?.let { bundleOf("stationId" to it) }
            navigationRequest = fragment(LiveFragment::class.java, args)
        }
        "news" ->{
            navigationRequest = fragment(NewsFragment::class.java, null)
        }
        "allegianceauthorizedlogin" -> {
            navigationRequest = intent(
                Intent(context, AllegswMembershipLoginActivity::class.java)
            )
        }
        "donation" -> {
            // The donation request comes from NavigationDatasource instead of a fragment or intent
            // built here.
            navigationRequest = NavigationDatasource.createDonationNavigation()
        }
        "stations" ->{
            navigationRequest = fragment(EditStationsFragment::class.java, null)
        }
        "ondemand" -> {
            val stationId = dst.segmentAsInt(index = 1)
            // Without a station id, the choice depends on the currently selected live station.
            navigationRequest = if (stationId == null) {
                createOnDemandNavigationRequest(context)
            } else {
                fragment(OnDemandFragment::class.java, bundleOf("stationId" to stationId))
            }
        }
        "bookmark" -> {
            navigationRequest = fragment(BookmarksFragment::class.java, null)
        }
        else -> {
            // Quoting lets the log tell a missing segment apart from a real one: null gives
            // (null), and "foo" gives ("foo").
            val quotedSegment = segment?.let { "\"$it\"" }
            val errorMessage = "Navigation destination ($quotedSegment) is unknown"
            // The error is reported but not thrown, so an unknown destination silently does
            // nothing.
            GoogleServices.reportCrash(IllegalStateException(errorMessage))
        }
    }
    if (navigationRequest != null) {
        router.navigate(navigationRequest)
    }
}

/**
 * Reified typing lets callers write navigationRequest<SearchFragment>() instead of passing a
 * Class.
 */
inline fun <reified T: Fragment> navigationRequest(args: Bundle? = null)
        = fragment(T::class.java, args)

/**
 * The Activity bound and the context parameter separate this overload from the fragment one.
 */
inline fun <reified T: Activity> navigationRequest(context: Context)
        = intent(Intent(context, T::class.java))

/**
 * The receiver email is set only when the segment has exactly one author who passes email
 * validation; otherwise it is null.
 */
private fun messageRecordingArguments(stationLayout: StationLayout, segment: Segment)
    = MessageRecordingFragment.Arguments().also {
        it.title = stationLayout.headerTitle
        it.question = segment.title
        it.receiverEmail = segment.receiverEmailFromAuthor
    }

private fun createOnDemandNavigationRequest(context: Context): NavigationRequest? {
    val app = App.ctx()!!
    // The force-unwrap throws if no live station is selected.
    val currentStation = app.model().liveSelectedStation!!
    val currentStationIsOnDemand =
        StreamPickerAdapter.getOnDemandInstance().getStationIndexById(currentStation.id) != -1

    var navigationRequest = fragment(OnDemandFragment::class.java, null)
    // Fall back to the first on-demand menu entry when the live station has no on-demand content
    if (!currentStationIsOnDemand) {
        val item = searchForFirstOnDemandNavMenuItem(context)
        // If the menu item has no request, the plain OnDemandFragment default is kept.
        if (item != null && item.navigationRequest != null) {
            navigationRequest = item.navigationRequest
        }
    }
    return navigationRequest
}

/**
 * Returns the first app menu item classified as on-demand, or null if there is none.
 */
private fun searchForFirstOnDemandNavMenuItem(context: Context): MenuItem? =
    NavigationDatasource.forAppMenu(context).menuItems
        .firstOrNull { NavigationDatasource.isItemOnDemand(it) }
