/*
 * Acts on the result of a passport access check before the video player opens. It shows a login
 * dialog or an access-denied dialog, or starts the player when access is granted.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import com.calravel.pma.feature.pbs.passport.PbsPassportManager

internal class VideoPlayerActivityArgumentsStartWithPassportCheckOnSuccessClosure(
    private val ctx: Context,
    private val arguments: VideoPlayerActivity.Arguments,
    private val needPassport: Boolean)
    : (PbsPassportManager.AccessState)->Unit {

    override fun invoke(it: PbsPassportManager.AccessState) {
        when(it) {
            PbsPassportManager.AccessState.LOGIN_REQUIRED -> VideoPlayerActivity.showLoginAlertDialog(ctx)
            PbsPassportManager.AccessState.ACCESS_DENIED -> VideoPlayerActivity.showMvaultAlertDialog(ctx)
            PbsPassportManager.AccessState.ACCESS_GRANTED -> {
                arguments.displayPassportIcon = needPassport
                arguments.start(ctx)
            }
            else -> {}
        }
    }
}
