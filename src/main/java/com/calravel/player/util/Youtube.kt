/*
 * Recognizes YouTube links by extracting an eleven-character video id, and opens a watch URL for
 * an id in whatever app can handle it.
 */
package com.calravel.player.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.calravel.pma.common.kotlin.text.get
import kotlin.jvm.JvmStatic
import kotlin.text.Regex
import kotlin.text.RegexOption

object Youtube {

    /**
     * Group 1 is the 11-character id after youtu.be/ or a youtube.com path. The negative lookahead
     * rejects an id that sits inside an HTML anchor's attribute or link text.
     */
    private val REGEX_YOUTUBE_URL = Regex(
        """https?:\/\/(?:[0-9A-Z-]+\.)?(?:youtu\.be\/|youtube\.com\S*[^\w\-\s])([\w\-]{11})(?=[^\w\-]|$)(?![?=&+%\w]*(?:['"][^<>]*>|<\/a>))[?=&+%\w]*""",
        RegexOption.IGNORE_CASE,
    )

    @JvmStatic
    fun findYoutubeId(url: String?): String? {
        return url
            ?.let { REGEX_YOUTUBE_URL.find(it) }
            ?.let { it.get(1) }
    }

    @JvmStatic
    fun isYoutubeUrl(url: String?): Boolean {
        return findYoutubeId(url) != null
    }

    @JvmStatic
    fun startYoutubeVideo(activity: Activity, youtubeId: String) {
        val host = "http://www.youtube.com/watch?v="
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("$host$youtubeId")
        }

        // Starts the activity only if some app resolves the intent; otherwise nothing happens.
        if (activity
                .packageManager
                .queryIntentActivities(intent, 0)
                .isNotEmpty()
        ) {
            activity.startActivity(intent)
        }
    }
}
