package com.calravel.pma.feature.main.view

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.android.content.start
import com.calravel.databinding.ActivityVideoPlayerBinding
import com.calravel.player.SbtMediaInfo
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtPlayerException
import com.calravel.player.remote.cast.CastHelper
import com.calravel.player.util.Youtube
import com.calravel.pma._refactoring.Dependencies
import com.calravel.pma.app.navigation.AppNavigator
import com.calravel.pma.feature.pbs.passport.LoginActivity
import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest
import com.calravel.pma.pmaIntent
import com.calravel.pma.requireLaunchArgs
import com.calravel.pra.player.Player
import com.calravel.rbm.data.Segment
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject
import kotlinx.parcelize.Parcelize

/**
 * Plays a video (a segment's or a PBS one) in the app's player above its title, subtitle, collection and
 * description. The video starts when the cover's play icon is tapped; it pauses when the screen goes
 * off (unless it plays on a Cast device) and stops when the screen closes. A YouTube video that its
 * owner keeps out of other apps opens in YouTube. A video for PBS Passport members plays only for a
 * signed-in member (see [Arguments.startWithPassportCheck]).
 */
@AndroidEntryPoint
class VideoPlayerActivity : Hilt_VideoPlayerActivity() {

    @Parcelize
    class Arguments(
        var segment: Segment? = null,
        var imageUrl: String? = null,
        var videoPath: String? = null,
        var videoTitle: String? = null,
        var videoSubtitle: String? = null,
        var videoCollection: String? = null,
        var description: CharSequence? = null,
        var shareUrl: String? = null,
        /** The kind of screen the video was opened from ("LiveFragment"), for analytics. */
        var parentType: String? = null,
        /** The section the video was opened from, for analytics. */
        var parentName: String? = null,
        /** Whether child protection applies to the video. */
        var childSecurity: Boolean = false,
        /** A PBS Passport video: the Passport icon shows, and only a signed-in member may watch. */
        var displayPassportIcon: Boolean = false,
    ) : Parcelable {

        fun launcher(): Intent = pmaIntent(VideoPlayerActivity::class, this)

        fun start(ctx: Context) {
            launcher().start(ctx)
        }

        /**
         * Opens the video; one that [needPassport] opens only when the signed-in user's PBS Passport
         * membership gives access: otherwise the user is asked to log in, or told that the membership
         * does not give access.
         */
        fun startWithPassportCheck(ctx: Context, needPassport: Boolean): Disposable? {
            if (!needPassport) {
                displayPassportIcon = false
                start(ctx)
                return null
            }
            val manager = Dependencies.get().pbsPassportManager()
            val onSuccess = VideoPlayerActivityArgumentsStartWithPassportCheckOnSuccessClosure(ctx, this, needPassport)
            val onError = VideoPlayerActivityArgumentsStartWithPassportCheckOnErrorClosure(ctx)
            return Single.fromCallable { passportAccess(manager) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    VideoPlayerActivitySamIoReactivexRxjava3FunctionsConsumerClosure0 { onSuccess(it as PbsPassportManager.AccessState) },
                    VideoPlayerActivitySamIoReactivexRxjava3FunctionsConsumerClosure0 { onError(it as Throwable) },
                )
        }
    }

    /** Pauses the video when the screen goes off; listens for the screen going off again once it is on. */
    class ScrOnOffManager internal constructor(private val activity: VideoPlayerActivity) {
        val scrOff: BroadcastReceiver = VideoPlayerActivityScrOnOffManagerScrOffClosure(activity, this)
        val scrOn: BroadcastReceiver = VideoPlayerActivityScrOnOffManagerScrOnClosure(activity, this)

        fun register() {
            activity.registerReceiver(scrOff, IntentFilter(Intent.ACTION_SCREEN_OFF))
        }

        fun unregister() {
            // Only one of the two is registered at a time
            for (receiver in listOf(scrOff, scrOn)) {
                try {
                    activity.unregisterReceiver(receiver)
                } catch (_: IllegalArgumentException) {
                }
            }
        }
    }

    @Inject
    lateinit var pbsPassportManager: PbsPassportManager

    @Inject
    lateinit var player: Player

    val arguments: Arguments by lazy { requireLaunchArgs<Arguments>() }

    private lateinit var vb: ActivityVideoPlayerBinding
    private lateinit var scrOnOffManager: ScrOnOffManager
    private var playbackStarted = false

    private val playerCallback = object : Player.Callback {
        override fun onError(e: SbtPlayerException) {
            if (Youtube.isYoutubeUrl(arguments.videoPath)) {
                setupRedirectToYoutubeExternal()
            } else {
                App.toast(Player.getUiErrorMessage(e))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setChildSecurityCheckEnabled(arguments.childSecurity)
        super.onCreate(savedInstanceState)
        vb = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(vb.root)
        navigator = AppNavigator(this, -1)
        supportActionBar?.apply {
            title = arguments.videoCollection ?: arguments.videoTitle
            setDisplayHomeAsUpEnabled(true)
            setHomeActionContentDescription(R.string.ab_navigation_back_cd)
        }

        with(vb) {
            videoTitle.text = arguments.videoTitle
            setText(videoSubtitle, arguments.videoSubtitle)
            setText(videoCollection, arguments.videoCollection)
            setText(videoDescription, arguments.description)
            Ui.setDisplaying(covePassportIcon, arguments.displayPassportIcon)

            with(videoPlayerView) {
                setCoverImage(arguments.imageUrl)
                setDisplayCast(CastHelper.isCastOk())
                registerPlayer(player)
                onPlayIconClickListener = { play() }
                setShareIconAction(shareAction())
            }
        }
        player.addCallback(playerCallback)

        scrOnOffManager = ScrOnOffManager(this)
        scrOnOffManager.register()
    }

    override fun onResume() {
        super.onResume()
        // A Passport video closes when its viewer has logged off meanwhile
        if (arguments.displayPassportIcon && !pbsPassportManager.isUserAuthorized) {
            if (playbackStarted && !player.isRemoteSessionEnabled) player.stop()
            playbackStarted = false
            App.toast(R.string.video_player_activity_passport_login_required)
            finish()
        }
    }

    override fun onDestroy() {
        scrOnOffManager.unregister()
        player.removeCallback(playerCallback)
        vb.videoPlayerView.unregisterPlayer()
        if (playbackStarted && isFinishing && !player.isRemoteSessionEnabled) {
            player.stop()
        }
        super.onDestroy()
    }

    override fun isAllowedToRotate(): Boolean = true

    private fun play() {
        val videoPath = arguments.videoPath ?: return
        playbackStarted = true
        player.playVideo(
            SbtMediaItem.builder()
                .setUri(Uri.parse(videoPath))
                .setContentType(SbtMediaSource.ContentType.ITEM_VIDEO)
                .setMediaInfo(SbtMediaInfo(arguments.videoTitle, arguments.videoSubtitle,
                    arguments.description?.toString(), arguments.imageUrl?.let(Uri::parse)))
                .build()
        )
    }

    private fun shareAction(): Runnable? {
        val segment = arguments.segment
        return when {
            segment != null -> Runnable { App.ctx()!!.navigation.router.navigate(ShareSegmentNavigationRequest(segment)) }
            !arguments.shareUrl.isNullOrEmpty() -> Runnable { App.ctx()!!.navigation.router.navigate(ShareVideoNavigationRequest()) }
            else -> null
        }
    }

    /** The embedded player cannot play the YouTube video: the play icon opens it in YouTube instead. */
    private fun setupRedirectToYoutubeExternal() {
        with(vb.videoPlayerView) {
            hideVideoPanel()
            showCoverPanel()
            onPlayIconClickListener = VideoPlayerActivitySetupRedirectToYoutubeExternalClosure(this@VideoPlayerActivity)
        }
    }

    internal fun redirectToYoutubeExternal() {
        Youtube.findYoutubeId(arguments.videoPath)?.let { Youtube.startYoutubeVideo(this, it) }
        with(vb.videoPlayerView) {
            hideVideoPanel()
            showCoverPanel()
        }
    }

    private fun setText(view: android.widget.TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    companion object {

        /** Whether the signed-in user may watch Passport videos; asks mVault when the last answer is older than a day. */
        @Throws(IOException::class)
        internal fun passportAccess(manager: PbsPassportManager): PbsPassportManager.AccessState = when {
            !manager.isPassportEnabled -> PbsPassportManager.AccessState.ACCESS_DENIED
            !manager.isUserAuthorized -> PbsPassportManager.AccessState.LOGIN_REQUIRED
            !manager.isVaultAccessExpired || manager.checkVaultAccess() -> PbsPassportManager.AccessState.ACCESS_GRANTED
            else -> PbsPassportManager.AccessState.ACCESS_DENIED
        }

        @JvmStatic
        fun showLoginAlertDialog(ctx: Context) {
            AlertDialog.Builder(ctx)
                .setMessage(R.string.video_player_activity_passport_login_required)
                .setPositiveButton(R.string.pbs_login_with_pbs) { _, _ ->
                    ctx.startActivity(Intent(ctx, LoginActivity::class.java))
                }
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
        }

        @JvmStatic
        fun showMvaultAlertDialog(ctx: Context) {
            AlertDialog.Builder(ctx)
                .setMessage(R.string.video_player_activity_passport_access_denied)
                .setPositiveButton(R.string.pbs_learn_more) { _, _ ->
                    WebFragment.startInBrowser(ctx.getString(R.string.pbsPassportLearnMoreUrl))
                }
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
        }
    }
}
