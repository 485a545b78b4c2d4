/*
 * Shows a full-screen preroll for the Underwriting passed in the launching intent. A video preroll
 * is rendered by the shared audio service player into a container; otherwise a web-based visual ad
 * is shown. A callback registered on the audio service in onCreate, and removed in onDestroy,
 * closes the screen when the player moves to a non-ad item, playback ends or an error occurs.
 * Touching the video opens the ad's click URL. Skip reports metrics and advances the player, and
 * back does nothing. A web ad with no audio preroll closes itself after its display duration.
 */
package com.calravel.pra.player.preroll

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.commons.android.app.LocalIntentStarter
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.pma.feature.main.view.UnderwritingView
import com.calravel.pra.metrics.google.UnderwritingOpParams
import com.calravel.pra.player.Player
import com.calravel.rbm.data.Underwriting
import com.calravel.rbm.data.VisualAd
import com.calravel.rbm.impl.TimeUtils
import kotlin.jvm.JvmStatic

class PrerollActivity : BaseActivity(), View.OnClickListener, View.OnTouchListener {
    private var visualAd: VisualAd? = null
    private var underwriting: Underwriting? = null
    private var videoPlayer: Player? = null
    /**
     * Makes openAd run once, since every touch event on the video container calls it.
     */
    private var adIsOpening = false

    private val closeOnItemTransition: Player.Callback = ItemTransitionCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so that a missing extra finishes the activity immediately.
        val underwriting = intent.getSerializableExtra(EXTRA_UNDERWRITING) as Underwriting?
        this.underwriting = underwriting

        if (underwriting == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        super.onCreate(savedInstanceState)
        // The base class may already have finished the activity during its own onCreate.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.activity_preroll)

        val skipButton = findViewById<View>(R.id.skip)!!
        // The skip button is made visible and wired only for skippable underwritings.
        if (underwriting.isSkippable) {
            skipButton.visibility = View.VISIBLE
            skipButton.setOnClickListener(this)
        }

        // Without an audio or video preroll, nothing closes the screen through player events.
        if (underwriting.hasAudioPreroll() ||
            underwriting.hasVideoPreroll()) {
            App.getAudioService().addCallback(closeOnItemTransition)
        }

        if (underwriting.hasVideoPreroll()) {
            // visualAd is set only on this path; openAd and createUnderwritingMetrics dereference
            // it, and both are reached only for video prerolls.
            visualAd = selectProperVisual(underwriting)

            val videoContainer = findViewById<FrameLayout>(R.id.videoView)!!

            val playerLocal = App.getAudioService()
            videoContainer.setOnTouchListener(this)
            videoContainer.visibility = View.VISIBLE
            // The shared player draws into this activity's container until onDestroy detaches it.
            playerLocal.setVisualOutContainer(videoContainer)
            playerLocal.addCallback(hideProgressOnReady)
            playerLocal.setUseController(false)
            videoPlayer = playerLocal

            App.ctx()!!.metrics().analytics().underwritingImpression(createUnderwritingMetrics())
        } else if (underwriting.hasAnyVisualAd()) {
            loadWebPage()
        }
    }

    override fun onDestroy() {
        videoPlayer?.apply {
            removeCallback(hideProgressOnReady)
            setVisualOutContainer(null)
        }
        // Removed unconditionally; the callback may not have been added if there was no preroll.
        App.getAudioService().removeCallback(closeOnItemTransition)
        super.onDestroy()
    }

    override fun isAllowedToRotate(): Boolean {
        // Video prerolls may always rotate; other cases defer to the base rule.
        return when {
            underwriting?.hasVideoPreroll() == true -> true
            !super.isAllowedToRotate() -> false
            else -> true
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.skip) {
            App.ctx()!!.metrics().analytics().underwritingSkip(getSkipMetrics())
            // The player skips past the ad before the screen closes.
            App.getAudioService().skipToNext()
            finish()
        }
    }

    /**
     * Any event on the video container, not only a tap, consumes the touch and opens the ad.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean = when {
        v.id == R.id.videoView -> {
            openAd()
            true
        }
        else -> false
    }

    private fun loadWebPage() {
        val webView = findViewById<UnderwritingView>(R.id.webView)!!
        // Kept invisible until the page reports loaded, then faded in.
        webView.visibility = View.INVISIBLE
        webView.setAdType(VisualAd.Type.FULL)
        webView.setOnLoadedListener {
            // Guards against re-running the fade if the page reports loaded again after it is
            // shown.
            if (webView.visibility == View.VISIBLE) return@setOnLoadedListener
            webView.postDelayed({
                val anim = AlphaAnimation(0.0f, 1.0f).apply {
                    interpolator = DecelerateInterpolator()
                    duration = 2000
                }

                webView.visibility = View.VISIBLE
                webView.startAnimation(anim)
                hideProgress()
            }, 1000)
        }
        // Posted so the ad is set from the view's message queue after onCreate returns.
        webView.post { webView.setUnderwriting(underwriting, "Fullscreen") }

        // With an audio preroll, closing is left to the player callbacks rather than a timer.
        if (!underwriting!!.hasAudioPreroll()) {
            // A display duration of 0 falls back to 10 seconds; the value is converted by
            // TimeUtils.seconds for postDelayed.
            val duration = TimeUtils.seconds(when (val displayDuration = underwriting!!.displayDuration) { 0 -> 10; else -> displayDuration })
            webView.postDelayed({ closeScreen() }, duration)
        }
    }

    private inner class MediaReadyCallback : Player.Callback {
        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            if (state == SbtPlayer.PlaybackState.READY) {
                hideProgress()
            }
        }
    }

    private inner class ItemTransitionCallback : Player.Callback {
        override fun onItemTransition(src: SbtMediaSource, item: SbtMediaItem, index: Int) {
            // Reference comparison: any item whose media info is not the shared AD_INFO object
            // means the ad is over.
            if (item.getSbtMediaInfo() !== Player.AD_INFO) {
                closeScreen()
            }
        }

        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            if (state == SbtPlayer.PlaybackState.ENDED) {
                closeScreen()
            }
        }

        override fun onError(error: SbtPlayerException) {
            // On a player error the ad is skipped so playback continues with the next item.
            App.getAudioService().skipToNext()
            closeScreen()
        }
    }

    /**
     * Kept as one instance so onDestroy removes the same callback object that onCreate added.
     */
    private val hideProgressOnReady: Player.Callback = MediaReadyCallback()

    private fun openAd() {
        if (adIsOpening) {
            return
        }

        adIsOpening = true
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(visualAd!!.clickUrl)))
        App.ctx()!!.metrics().analytics().underwritingClick(createUnderwritingMetrics())
        App.getAudioService().skipToNext()
        closeScreen()
    }

    fun closeScreen() {
        finish()
    }

    fun hideProgress() {
        findViewById<View>(R.id.progress_bar)!!.visibility = View.GONE
    }

    private fun createUnderwritingMetrics(): UnderwritingOpParams {
        return UnderwritingOpParams(visualAd!!.extras(), "Fullscreen", null)
    }

    private fun getSkipMetrics(): UnderwritingOpParams {
        // Video prerolls report the chosen visual; web ads report the view's selected ad, whose
        // extras may be null.
        return when {
            underwriting!!.hasVideoPreroll() -> createUnderwritingMetrics()
            else -> UnderwritingOpParams(
                findViewById<UnderwritingView>(R.id.webView)!!.getSelectedAd()?.extras(), "Fullscreen", null)
        }
    }

    /**
     * Left empty so the back button cannot dismiss the ad.
     */
    override fun onBackPressed() {
    }

    companion object {
        private const val TAG = "PrerollActivity"

        private const val EXTRA_UNDERWRITING = "com.calravel.extra.UNDERWRITING"

        /**
         * A null underwriting is allowed here, but the started activity then finishes at once.
         */
        @JvmStatic fun starter(underwriting: Underwriting?): LocalIntentStarter {
            return LocalIntentStarter(
                PrerollActivity::class.java,
                Intent().putExtra(EXTRA_UNDERWRITING, underwriting)
            )
        }

        fun selectProperVisual(underwriting: Underwriting?): VisualAd {
            // Prefers a full-size visual, else the first; throws if the underwriting is null or
            // has no visuals.
            return underwriting!!.visualAds.find { it.isFull } ?: underwriting.visualAds[0]
        }
    }
}
