/*
 * Wraps the activity's YouTube redirect as a no-argument function that calls
 * redirectToYoutubeExternal.
 */
package com.calravel.pma.feature.main.view

internal class VideoPlayerActivitySetupRedirectToYoutubeExternalClosure(private val receiver: VideoPlayerActivity) : ()->Unit {
    override fun invoke() {
        receiver.redirectToYoutubeExternal()
    }
}
