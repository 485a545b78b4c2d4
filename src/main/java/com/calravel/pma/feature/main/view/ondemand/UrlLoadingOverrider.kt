/*
 * Intercepts every WebView navigation and routes it by URL. The segment's own video URL opens the
 * segment video launcher. Other http links open YouTube when a video id is found; otherwise they
 * open in the browser or an in-app web screen. Sms links go to the system. Every path returns
 * true, so the WebView itself never loads the URL, and links with other schemes are dropped.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

import com.calravel.player.util.Youtube
import com.calravel.pma.feature.main.view.SegmentDetailsFragment
import com.calravel.pma.feature.main.view.WebActivity
import com.calravel.pma.feature.main.view.WebFragment
import com.calravel.rbm.data.Segment

private const val TAG = "UrlLoadingOverrider"

class UrlLoadingOverrider(
        private val context: Activity,
        private val segment: Segment,
        private val openBySystem: Boolean = false) : WebViewClient() {

    @Deprecated("Deprecated in Java")
    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        when {
            "about:blank" == url -> return true
            // The match ignores case, so a link that differs from segment.videoUrl only in letter
            // case still launches the video.
            url.equals(segment.videoUrl, ignoreCase = true) -> SegmentDetailsFragment.segmentVideoLauncher(segment).start(context)
            // This uses contains rather than equals, so both http and https match.
            uri.scheme?.contains("http", ignoreCase = true) == true -> {
                val youtubeId = Youtube.findYoutubeId(url)

                if (youtubeId != null)
                    Youtube.startYoutubeVideo(context, youtubeId)
                else {
                    // When openBySystem is set, links go to the external browser instead of
                    // WebActivity.
                    if (openBySystem) WebFragment.startInBrowser(url)
                    else WebActivity.startActivity(context, Uri.parse(url), "Browser")
                }
            }
            uri.scheme?.contains("sms", ignoreCase = true) == true -> try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                // No app available to handle the link; ignore it.
            }
        }
        return true
    }

}
