package com.calravel.pma.feature.main.presenter

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.pma.app.navigation.NavigationRequest
import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest
import com.calravel.rbm.data.Segment
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.parcelize.Parcelize

/**
 * The details page of one segment (see [com.calravel.pma.feature.main.view.SegmentDetailsFragment]):
 * whether the segment may be shared, and the navigation that the page asks for.
 */
class SegmentDetailsViewModel @Inject constructor(
    @ApplicationContext context: Context,
    argumentsProvider: ArgumentsProvider<SegmentDetailsViewModel.Arguments>,
    isSegmentShareMenuAvailable: IsSegmentShareMenuAvailable,
) : ViewModel(), WithProvidedArguments<SegmentDetailsViewModel.Arguments> by argumentsProvider {

    @Parcelize
    class Arguments(val segment: Segment) : Parcelable

    private val _navigation = MutableLiveData<NavigationRequest>()
    val navigation: LiveData<NavigationRequest> = _navigation

    val isShareMenuAvailable: Boolean = isSegmentShareMenuAvailable(arguments.segment)

    fun onUserClickShare() {
        _navigation.value = userLaunchSegmentSharingUseCase(arguments.segment)
    }

    companion object {
        /** The request that opens the share methods for the segment. */
        @JvmStatic
        fun userLaunchSegmentSharingUseCase(segment: Segment): NavigationRequest =
            ShareSegmentNavigationRequest(segment)
    }
}
