/*
 * Reports a failed passport access check by showing a toast with the cannot-verify-access message,
 * and ignores the throwable itself.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import com.calravel.App
import com.calravel.R

internal class VideoPlayerActivityArgumentsStartWithPassportCheckOnErrorClosure(private val ctx: Context) : (Throwable)->Unit {
    override fun invoke(it: Throwable) {
        App.toast(ctx.getString(R.string.video_player_activity_cannot_verify_access))
    }
}
