/*
 * Holds the name shown as "now playing" for the current station in a LiveData and keeps it fresh
 * from the player, a program schedule and the playlist. In live mode a timer posts a refresh to
 * the main thread at a fixed interval. Player callbacks start that timer on a switch to live and
 * stop it on a switch to on-demand, where the segment title is shown instead. Two
 * forever-observers react to each name change: one sends a playlist broadcast and the other
 * updates the notification. When the resource flag is set, a local receiver also copies the newest
 * playlist song into currentSong and the name; release() unregisters it and cancels the timer.
 */
package com.calravel.pma.feature.nowplaying.entity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.annimon.stream.Optional
import com.google.common.base.Strings
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.BaseApp
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.data.getPlaylistThumbnailElementOverlayOptional
import com.calravel.pra.player.Player
import com.calravel.rbm.data.NpDataFormat
import com.calravel.rbm.data.ProgramSchedule
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station
import com.calravel.service.ProgramDataProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * The app is used only during construction, to read the resource flag and to register the playlist
 * receiver.
 */
class NowPlayingService(app: BaseApp) {

    /**
     * The subclass only logs active and inactive changes; the forever-observers added in init keep
     * it active.
     */
    @JvmField
    val programName: MutableLiveData<String?> = object : MutableLiveData<String?>() {
        override fun onActive() {
            Log.d(TAG, "onActive")
        }

        override fun onInactive() {
            Log.d(TAG, "onInactive")
        }
    }

    /**
     * Null while stopped; startTimer replaces it with a new Timer.
     */
    private var mTimer: Timer? = null

    /**
     * Last title loaded for each station id, written by loadCurrentProgramAndGetTitle; an entry
     * may hold null.
     */
    internal val mCache = SparseArray<String?>()

    @JvmField
    val currentSong = MutableLiveData<SongInfo?>()

    /**
     * Pending background title load; it is disposed before a new one starts, so only the latest
     * result reaches programName.
     */
    private var programRequest: Disposable? = null

    /**
     * stopTimer runs first, so repeated calls leave a single timer. TimerTask runs on the Timer's
     * own thread, so each tick is posted to the main looper, where setValue is allowed. The first
     * tick comes one full interval after the call, not at once.
     */
    fun startTimer() {
        val handler = Handler(Looper.getMainLooper())
        stopTimer()
        mTimer = Timer()
        mTimer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.post { this@NowPlayingService.updateNowPlayingTextAsync() }
            }
        }, UPDATE_INTERVAL_MILLIS, UPDATE_INTERVAL_MILLIS)
    }

    fun stopTimer() {
        if (mTimer != null) mTimer!!.cancel()
        mTimer = null
    }

    /**
     * Must run on the main thread because it uses setValue. In on-demand mode a null segment
     * leaves the current name unchanged.
     */
    fun updateNowPlayingTextAsync() {
        if (App.audioService.isOnDemandMode) {
            val segment = App.audioService.segment
            if (segment != null) programName.setValue(segment.title)
        } else {
            val station = identifyLiveStation()
            // With the panel flag set, the title is loaded synchronously here. That load goes
            // through the playlist branch of loadCurrentProgramAndGetTitle, because
            // isScheduleViewShowing is then false.
            if (isProgramPanelEnabled) {
                programName.setValue(loadCurrentProgramAndGetTitle(station))
            } else {
                // The cached title, or "..." when there is none, is shown at once while the
                // schedule loads in the background.
                val current = if (station != null) mCache[station.id] else null
                programName.setValue(current ?: "...")
                programRequest?.dispose()
                // A null title makes the callable throw, and the empty error handler swallows it,
                // so the cached value or placeholder stays.
                programRequest = Single.fromCallable { this.loadCurrentProgramAndGetTitle(station)!! }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { value -> if (current != value) programName.setValue(value) },
                        { }
                    )
            }
        }
    }

    /**
     * Live switches show the cached title right away and restart periodic refresh; on-demand
     * switches show the segment title and stop it.
     */
    fun onAudioServiceCreated(audioService: Player) {
        audioService.addCallback(object : Player.Callback {
            override fun onSwitchToLive(station: Station) {
                val location = identifyLiveStation()
                // The cached value may be null; it is replaced on the first timer tick, one
                // interval later.
                if (location != null) programName.value = mCache[location.id]
                startTimer()
            }

            override fun onSwitchToOnDemand(segment: Segment) {
                programName.value = segment.title
                stopTimer()
            }
        })
    }

    /**
     * Written only by the schedule branch of loadCurrentProgramAndGetTitle; null after a failed
     * load.
     */
    @JvmField
    var currentLiveProgram: ProgramSchedule? = null
    private var receiver: BroadcastReceiver? = null

    /**
     * The receiver is non-null only when init registered it.
     */
    fun release() {
        if (receiver != null) App.ctx()!!.unregisterLocalReceiver(receiver)
        stopTimer()
    }

    /**
     * Can block and runs on an IO thread from updateNowPlayingTextAsync. Schedule errors are
     * logged and yield null. The result, including null, overwrites the station's cache entry.
     */
    fun loadCurrentProgramAndGetTitle(station: Station?): String? {
        if (station == null) return null

        var title: String? = null
        if (isScheduleViewShowing) {
            var program: ProgramSchedule? = null
            try { program = loadCurrentProgram(station) }
            catch (e: Exception) { Log.e(TAG, "Error during getting now playing information", e) }
            currentLiveProgram = program
            title = program?.title
        } else {
            val song = PlaylistDatasource.getMostRecentSong(station.id)
            if (song != null) title = song.programName
        }
        mCache.put(station.id, title)
        return title
    }

    //<editor-fold desc="Song list related methods">
    inner class UpdPlaylistBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@NowPlayingService.onReceiveUpdatePlaylistBroadcast()
        }
    }

    /**
     * Sends a playlist broadcast only when a non-null name differs from the last non-null one. For
     * "A", "A", "B" it sends twice. Null values neither send nor reset oldValue.
     */
    private class SmallListUpdater : Observer<String?> {
        var oldValue: String? = null

        override fun onChanged(str: String?) {
            if (str == null) return

            if (str != oldValue) PlaylistDatasource.sendBroadcast(false)
            oldValue = str
        }
    }

    /**
     * Refreshes the notification only while playing and while the station's playlist is empty. It
     * shows the station name and the program name.
     */
    private class NotificationUpdater : Observer<String?> {
        override fun onChanged(name: String?) {
            val station = App.audioService.station
            if (station == null) return

            val stationId = station.id
            if (App.audioService.isPlaying && PlaylistDatasource.getPlaylist(stationId).isEmpty()) {
                val fullName = LangUtils.check(name, "")
                val shortName = station.name
                Log.d("NotificationHelper", "PlayerControl")
                val kv = getPlaylistThumbnailElementOverlayOptional(station)
                // The URL is null when the station has no overlay entry, and "" when the entry's
                // value is null.
                val url = if (kv != null) Strings.nullToEmpty(kv.value) else null
                App.ctx()!!.notification().update(shortName, fullName, url, null)
            }
        }
    }

    /**
     * Observers are added with observeForever, so they fire without any lifecycle owner. The
     * receiver is registered only under the resource flag, which matches the check in release.
     */
    init {
        programName.observeForever(SmallListUpdater())
        programName.observeForever(NotificationUpdater())
        if (isProgramPanelEnabled(app)) {
            receiver = UpdPlaylistBroadcastReceiver()
            app.registerLocalReceiver(receiver, PlaylistDatasource.UPDATE_PLAYLIST_BROADCAST)
        }
    }

    /**
     * In on-demand mode currentSong is still updated but the name is left alone. In live mode, a
     * missing song clears the name to "".
     */
    fun onReceiveUpdatePlaylistBroadcast() {
        val station = App.audioService.station
        val isLiveMode = App.audioService.isLiveMode
        if (station == null) {
            Log.d(TAG, "Station is null, skipping update Now Playing from Playlist")
            return
        }
        val songInfo = PlaylistDatasource.getMostRecentSong(station.id)

        if (songInfo == null) {
            if (isLiveMode) programName.setValue("")
        } else {
            currentSong.setValue(songInfo)
            if (isLiveMode) programName.setValue(songInfo.programName)
        }
    }

    companion object {
        @JvmStatic
        fun isProgramPanelEnabled(ctx: Context): Boolean {
            return ctx.resources.getBoolean(R.bool.useLiveStreamForNowPlaying)
        }

        @Deprecated(
            message = "use {@link #isProgramPanelEnabled(Context)}",
            replaceWith = ReplaceWith(
                "isProgramPanelEnabled(Ctx.get())",
                imports = ["com.calravel.pma.feature.nowplaying.entity.NowPlayingService.Companion.isProgramPanelEnabled", "com.calravel.commons.android.app.Ctx"]
            )
        )
        @JvmStatic
        val isProgramPanelEnabled: Boolean
            get() {
                val context: Context = Ctx.get()
                return isProgramPanelEnabled(context)
            }

        @JvmStatic
        val isScheduleViewShowing: Boolean
            get() = !isProgramPanelEnabled

        /**
         * Empty when the player has no station.
         */
        val playingSong: Optional<SongInfo?>
            get() {
                val station = App.audioService.station
                if (station == null) return Optional.empty()

                return getMostRecentSong(station)
            }

        @Deprecated(
            message = "Uses java API",
            replaceWith = ReplaceWith("Optional.ofNullable(getMostRecentSongOrNull(station))", imports = ["com.annimon.stream.Optional", "com.calravel.pma.feature.nowplaying.entity.NowPlayingService.Companion.getMostRecentSongOrNull"])
        )
        fun getMostRecentSong(station: Station): Optional<SongInfo?> {
            return Optional.ofNullable<SongInfo?>(getMostRecentSongOrNull(station))
        }

        // Snapshot and ICY formats only yield a song while the playlist data is still actual
        fun getMostRecentSongOrNull(station: Station): SongInfo? {
            val stationId = station.id
            val format = station.displayLiveStreamFormat!!
            if ((!format.isSnapshot && format != NpDataFormat.ICY_METADATA)
                || PlaylistDatasource.isPlaylistSongDataActual(stationId)) {
                return PlaylistDatasource.getMostRecentSong(stationId)
            } else {
                return null
            }
        }
        //</editor-fold>

        @JvmStatic
        fun identifyLiveStation(): Station? {
            // Prefers currentlyPlayingStation while live and started. Otherwise it falls back to
            // the player's selected station, which may be null.
            val player = App.audioService
            val currentlyPlayingStation: Station?
            if (player.isLiveMode && player.isStarted) {
                currentlyPlayingStation = player.currentlyPlayingStation
                if (currentlyPlayingStation != null) return currentlyPlayingStation
            }
            return player.station
        }

        @JvmStatic
        fun loadCurrentProgram(station: Station): ProgramSchedule? {
            return ProgramDataProvider(App.stationsService).getProgram(station, Date())
        }
    }
}
