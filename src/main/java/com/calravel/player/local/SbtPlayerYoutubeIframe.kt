/*
 * Plays a media item through an embedded YouTube iframe player view, mapping the player base's
 * play, pause, seek, position and duration calls onto the YouTubePlayer API. Attaching creates a
 * YouTubePlayerView and registers a listener. When the listener reports ready, setYouTubePlayer
 * stores the player, adds a tracker that records the current second and duration, and tries to
 * load the pending item. An item prepared before the player is ready waits in pending. Both events
 * call loadVideoIfWeCan, so they can arrive in either order. Detaching drops the player and
 * tracker and releases the view.
 */
package com.calravel.player.local

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.calravel.player.SbtMediaItem
import com.calravel.player.base.SbtPlayerBase
import com.calravel.pma.common.kotlin.text.get

private const val TAG = "SbtYtIframePlayer"

/**
 * The base methods work in milliseconds and the YouTube player works in seconds; this factor
 * converts between them.
 */
private const val SEC_DURATION_MS = 1000L

class SbtPlayerYoutubeIframe : SbtPlayerBase() {

    private var view: YouTubePlayerView? = null
    private var youTubePlayerTracker: YouTubePlayerTracker? = null

    var youTubePlayer: YouTubePlayer? = null

    private val youTubePlayerListener: YouTubePlayerListener = object : AbstractYouTubePlayerListener() {

        override fun onReady(youTubePlayer: YouTubePlayer) {
            setYouTubePlayer(youTubePlayer)
        }

        override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
            Log.w(TAG, "onError(errorReason = [$error])")
            reportError(error.convertToSbt())
        }
    }

    /**
     * Not cleared after loading, so a later player replacement loads the same item again.
     */
    private var pending: SbtMediaItem? = null

    override fun seekTo(pos: Long) {
        // Float division keeps fractions; for example, 2500 ms becomes 2.5 seconds.
        youTubePlayer?.seekTo(pos / SEC_DURATION_MS.toFloat())
    }

    override fun getBufferDuration(): Long {
        return 0
    }

    override fun getPosition(): Long {
        // Returns -1 until a player, and so a tracker, is set; for example, currentSecond 12.5
        // gives 12500 ms.
        return youTubePlayerTracker
            ?.let { (it.currentSecond * SEC_DURATION_MS).toLong() }
            ?: -1L
    }

    override fun getTimeToLive(): Long {
        return 0
    }

    override fun getDuration(): Long {
        return youTubePlayerTracker
            ?.let { (it.videoDuration * SEC_DURATION_MS).toLong() }
            ?: -1L
    }

    override fun getLoadingPercentage(): Int {
        return 0
    }

    override fun onItemPrepared(index: Int, item: SbtMediaItem, shouldPlay: Boolean) {
        pending = item
        loadVideoIfWeCan()
    }

    override fun doPause() {
        youTubePlayer?.pause()
    }

    override fun doPlay() {
        youTubePlayer?.play()
    }

    override fun doStop() {
        // Stop only pauses the player; the loaded video stays in place.
        youTubePlayer?.pause()
    }

    override fun doInternalViewAttach(context: Context, container: ViewGroup) {
        // The view is inserted at index 0 so it sits beneath the container's other children.
        YouTubePlayerView(context)
            .apply {
                addYouTubePlayerListener(youTubePlayerListener)
                view = this
                container.addView(
                    this,
                    0,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
    }

    override fun doInternalViewDetach(container: ViewGroup) {
        // The player is cleared first so its listeners are removed before the view is released.
        setYouTubePlayer(null)
        view?.release()
        view?.let(container::removeView)
        view = null
    }

    /**
     * Does nothing unless both a player and a pending item exist.
     */
    private fun loadVideoIfWeCan() {
        (youTubePlayer ?: return)
            .let { player ->
                (pending ?: return)
                    .let { onPlayerInit(it, player) }
            }
    }

    private fun onPlayerInit(item: SbtMediaItem, youTubePlayer: YouTubePlayer) {
        // Uses the text captured after "watch?v=" as the video id. A URI without it loads nothing,
        // but ready is still reported below.
        Regex("watch\\?v=(.+)").find(item.originalUri.toString())
            ?.let {
                val videoId = it[1]
                // loadVideo starts playback at once; cueVideo only prepares the video without
                // playing it.
                if (isPlayWhenReady) {
                    youTubePlayer.loadVideo(videoId, 0F)
                } else {
                    youTubePlayer.cueVideo(videoId, 0F)
                }
            }
        reportReady()
    }

    /**
     * Unhooks the old player's listener and tracker before hooking the new one, so the old player
     * stops updating state. Passing null only clears.
     */
    internal fun setYouTubePlayer(youTubePlayer: YouTubePlayer?) {
        this.youTubePlayer?.apply {
            removeListener(youTubePlayerListener)
            youTubePlayerTracker?.let { removeListener(it) }
            this@SbtPlayerYoutubeIframe.youTubePlayer = null
            this@SbtPlayerYoutubeIframe.youTubePlayerTracker = null
        }

        youTubePlayer?.apply {
            // A fresh tracker for each player, so position and duration start over.
            val tracker = YouTubePlayerTracker()
            addListener(tracker)
            youTubePlayerTracker = tracker
            addListener(youTubePlayerListener)
        }
        this.youTubePlayer = youTubePlayer

        // Loads an item that was prepared before this player became ready.
        loadVideoIfWeCan()
    }
}
