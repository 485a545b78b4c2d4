/*
 * Hosts a video player's output inside a layout that stacks a cover image with a play icon, the
 * video container, a progress bar and a top panel with share and cast buttons. registerPlayer
 * hands a Player the video container and subscribes an inner callback, and unregisterPlayer
 * reverses both; registering a different player first detaches the previous one. When the player
 * reaches READY or PREPARING, the callback hides the progress bar and re-applies the top panel
 * rule. That rule keeps the panel hidden while the underlying local player is a YouTube one. Taps
 * on the play icon or the video container decide which panels show, and a shown top panel fades
 * out after a delay.
 */
package com.calravel.pra.player.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.lang.LangUtils
import com.calravel.player.SbtPlayer
import com.calravel.player.local.SbtPlayerLocal
import com.calravel.player.local.SbtPlayerYoutubeIframe
import com.calravel.player.remote.cast.CastHelper
import com.calravel.pra.player.Player

class VideoPlayerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The currently registered player, or null; registerPlayer compares it by identity, so
     * registering the same instance again changes nothing.
     */
    private var player: Player? = null
    private val cover: ImageView
    private val playIcon: ImageView
    private val videoView: FrameLayout
    private val topPanel: View
    private val progressBar: View
    private val shareIcon: ImageView
    /**
     * One callback instance is reused so that removeCallback detaches exactly the object that
     * addCallback attached.
     */
    private val playerListener: Player.Callback

    /**
     * Called after the play icon has updated visibilities, so for local playback the listener sees
     * the cover already hidden.
     */
    var onPlayIconClickListener: (() -> Unit)? = null

    inner class MyPlayerCallback : Player.Callback {
        /**
         * READY and PREPARING are handled the same way; any other state leaves the view unchanged.
         */
        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            if (SbtPlayer.PlaybackState.READY == state) {
                hideProgress()
                ensureTopPanelVisibility()
            } else if (SbtPlayer.PlaybackState.PREPARING == state) {
                hideProgress()
                ensureTopPanelVisibility()
            }
        }
    }

    // The view's own handler when attached, otherwise one on the main looper
    private fun handler(): Handler {
        return handler ?: Handler(Looper.getMainLooper())
    }

    init {
        inflate(context, R.layout.view_videoplayer, this)
        cover = findViewById(R.id.coverImage)
        playIcon = findViewById(R.id.playIcon)
        videoView = findViewById(R.id.videoView)
        topPanel = findViewById(R.id.topPanel)
        progressBar = findViewById(R.id.progressBar)
        shareIcon = findViewById(R.id.shareIcon)

        playIcon.setOnClickListener { onPlayIconClick() }
        // The container passes its click listener and top panel as tags keyed by SbtPlayer
        // constants rather than setting an OnClickListener directly.
        videoView.setTag(SbtPlayer.VIEW_TAG_CONTAINER_LISTENER, OnClickListener { onVideoViewClick() })
        videoView.setTag(SbtPlayer.VIEW_TAG_TOP_PANEL_VIEW, topPanel)
        playerListener = MyPlayerCallback()

        // The cast button is wired only when CastHelper reports casting as available; otherwise it
        // keeps its layout state.
        if (CastHelper.isCastOk()) {
            val mediaRouteButton: MediaRouteButton = findViewById(R.id.media_route_button)
            CastButtonFactory.setUpMediaRouteButton(context.applicationContext, mediaRouteButton)
        }

        showTopPanel()
    }

    private fun onVideoViewClick() {
        showTopPanel()
    }

    private fun showTopPanel() {
        Ui.setDisplaying(topPanel, true)
        // Collapse the top panel in "a few seconds"
        handler().postDelayed({ hideTopPanel() }, 4000)
    }

    private fun hideTopPanel() {
        // The panel stays visible during the fade and is set to GONE only when the animation ends.
        val anim = AnimationUtils.loadAnimation(topPanel.context, android.R.anim.fade_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                topPanel.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        topPanel.startAnimation(anim)
    }

    fun setCoverImage(imageUrl: String?) {
        // A null or empty URL leaves the current cover image as it was.
        if (LangUtils.isNotEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, cover)
        }
    }

    fun registerPlayer(newPlayer: Player) {
        if (player === newPlayer) {
            // No re-registration
            return
        }
        unregisterPlayer()//Unregister of the same instance do nothing
        player = newPlayer
        // Runs after player is assigned, so the YouTube check sees the new player.
        ensureTopPanelVisibility()
        newPlayer.setVisualOutContainer(videoView)
        newPlayer.addCallback(playerListener)
    }

    fun unregisterPlayer() {
        player?.let {
            it.setVisualOutContainer(null)
            it.removeCallback(playerListener)
        }

        // Cleared even when no player was registered.
        player = null
    }

    fun hideCoverPanel() {
        cover.visibility = View.GONE
        playIcon.visibility = View.GONE
    }

    fun showCoverPanel() {
        cover.visibility = View.VISIBLE
        playIcon.visibility = View.VISIBLE
    }

    fun hideVideoPanel() {
        videoView.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    fun showVideo() {
        videoView.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
    }

    fun setDisplayCast(castHelperIsEnabled: Boolean) {
        // Looked up by id on each call; does nothing if the layout has no such button.
        findViewById<View?>(R.id.media_route_button)?.let { Ui.setDisplaying(it, castHelperIsEnabled) }
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    fun ensureTopPanelVisibility() {
        // Shown only when the registered player is not YouTube-backed; a null player counts as not
        // YouTube, so the panel shows.
        Ui.setDisplaying(topPanel, ! isYouTube(player))
    }

    /**
     * A non-null action shows the icon and runs on tap; a null action hides the icon and drops its
     * listener.
     */
    fun setShareIconAction(action: Runnable?) {
        action?.let {
            shareIcon.visibility = View.VISIBLE
            shareIcon.setOnClickListener { action.run() }
        } ?: run {
            shareIcon.visibility = View.GONE
            shareIcon.setOnClickListener(null)
        }
    }

    private fun onPlayIconClick() {
        playIcon.visibility = View.GONE
        val player = player
        // With a remote session active, the cover stays and no local video is shown; only the play
        // icon is hidden.
        if (player == null || ! player.isRemoteSessionEnabled) {
            cover.visibility = View.GONE
            showVideo()
        }
        onPlayIconClickListener?.invoke()
    }

    companion object {
        /**
         * Tells whether the underlying local player is a YouTube one.
         * See [Player.getUnderlyingLocalPlayer] why.
         */
        @Deprecated("Don't use. See {@linkplain Player#getUnderlyingLocalPlayer() why}.")
        internal fun isYouTube(player: Player?): Boolean {
            // A null player gives false, because null == true is false.
            return player?.let { isYouTube(it.underlyingLocalPlayer) } == true
        }

        private fun isYouTube(underlyingLocalPlayer: SbtPlayer): Boolean {
            // Unwraps SbtPlayerLocal by recursing into its inner player until a non-local player
            // is reached, then tests whether that player is the YouTube iframe type.
            return if (underlyingLocalPlayer is SbtPlayerLocal) {
                isYouTube(underlyingLocalPlayer.player)
            } else underlyingLocalPlayer is SbtPlayerYoutubeIframe
        }
    }
}
