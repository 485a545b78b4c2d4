/*
 * Decides whether a segment's share menu can be shown. The segment must not be an in-news-river
 * link, the helper must report share methods for it, and its display features must not include
 * HideShareControls.
 */
package com.calravel.pma.feature.main.interactor

import android.content.Context

import com.calravel.pma.common.arch.UseCase
import com.calravel.pma.feature.share.view.ShareDialogHelper
import com.calravel.rbm.data.DisplayMethod
import com.calravel.rbm.data.Segment

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class IsSegmentShareMenuAvailable @Inject constructor(
        @ApplicationContext private val context: Context
) : UseCase<Segment, Boolean> {

    @Suppress("FunctionName")
    override operator fun invoke(segment: Segment): Boolean =
            isShareMenuAvailableUseCase(segment, ShareDialogHelper(context, segment))

    private fun isShareMenuAvailableUseCase(
            segment: Segment,
            shareDialogHelper: ShareDialogHelper
    ) = segment.displayMethod != DisplayMethod.IN_NEWS_RIVER_LINK
            && shareDialogHelper.hasShareMethods()
            && DF_HIDE_SHARE_CONTROLS !in segment.displayFeatures
}
