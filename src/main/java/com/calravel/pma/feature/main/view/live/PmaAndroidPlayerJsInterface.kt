/*
 * Bridges the app's player to page JavaScript. install registers an instance on a WebView as
 * PmaAndroidPlayer, and every JavaScript-callable method is posted to the main thread before it
 * touches the player. Results go back as evaluated script that sets PmaAndroidPlayer.state or
 * nowPlaying and then calls the matching onChange function on that object. connect subscribes to
 * player state changes so the page hears of each one, and disconnect removes that subscription.
 */
package com.calravel.pma.feature.main.view.live

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.calravel.App
import com.calravel.commons.serialization.SerDes
import com.calravel.player.SbtPlayer
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.entity.SongInfoMapper
import com.calravel.pra.player.Player

class PmaAndroidPlayerJsInterface private constructor(private val player: Player, private val eval: (String)->Unit) {
    companion object {
        const val TAG = "PmaAndroidPlayer"
        const val INTERFACE_NAME = TAG

        fun install(webView: WebView) : PmaAndroidPlayerJsInterface {
            val player = App.ctx()!!.player()
            // The lambda keeps a reference to webView, so every later push runs script in that
            // same page.
            val ePass: (String) -> Unit = {webView.evaluateJavascript(it, null)}
            return PmaAndroidPlayerJsInterface(player, ePass)
                .also { webView.addJavascriptInterface(it, INTERFACE_NAME) }
        }
    }

    private val uiHandler = Handler(Looper.getMainLooper())

    private val playerCallback = object : Player.Callback {
        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            updateStateOfPlayer()
        }
    }

    @JavascriptInterface
    fun play() = onUi { player.play() }

    @JavascriptInterface
    fun pause() = onUi { player.pause() }

    @JavascriptInterface
    fun stop() = onUi { player.stop() }

    @JavascriptInterface
    fun updateNowPlayingInfo() = onUi {
        // Sends nothing while the player has no station.
        val station = player.station ?: return@onUi
        val info = PlaylistDatasource.getMostRecentSong(station.id)?.let {
            SongInfoMapper.toMap(it)
        }
        val json = info?.let { SerDes.JSON.get().serialize(it) } ?: ""
        onChangeNowPlaying(json)
    }

    @JavascriptInterface
    fun updateStateOfPlayer(): Boolean = onUi {
        // The checks run in order, so a player that is both playing and started reports play.
        val state = when {
            player.isPlaying -> "play"
            player.isPaused -> "pause"
            player.isStarted -> "loading"
            else -> "idle"
        }
        onChangeState(state)
    }

    /**
     * For state play, the page runs PmaAndroidPlayer.state = "play" and then
     * PmaAndroidPlayer.onChangeState("play").
     */
    fun onChangeState(state: String) {
        val escapedState = escapeString(state)
        eval("PmaAndroidPlayer.state = $escapedState")
        callPropFun("onChangeState", escapedState)
    }

    fun onChangeNowPlaying(npJson: String) {
        eval("PmaAndroidPlayer.nowPlaying = $npJson")
        callPropFun("onChangeNowPlaying", npJson)
    }

    fun connect() {
        player.addCallback(playerCallback)
    }

    fun disconnect() {
        player.removeCallback(playerCallback)
    }

    private fun callPropFun(name: String, args: String) {
        eval("$INTERFACE_NAME.$name($args)")
    }

    private fun escapeString(string: String) = "\"$string\""

    /**
     * The block runs later on the main looper. The method returns Handler.post's result (true when
     * the block was queued), and that is the Boolean the JavaScript methods return.
     */
    private fun onUi(block: ()->Unit): Boolean = uiHandler.post { block() }
}
