/*
 * Keeps in-memory playlists of SongInfo and the last accepted song with its update time, in static
 * maps keyed by a source string. A station's source is its id as text, or the default stream URL
 * for ICY-metadata stations, so stations with the same stream URL share one playlist. addSong is
 * the entry point: it drops invalid songs and compares the song with the last stored one. On a
 * change it fetches artwork on an IO thread, then on the main thread updates the playlist and
 * last-update entry, sends a local broadcast and refreshes the notification. Readers check
 * freshness with isPlaylistSongDataActual and list entries through getPlaylistForPlaylist.
 */
package com.calravel.pma.feature.nowplaying.data;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.calravel.App;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.artwork.FetchArtworkUrlTaskKt;
import com.calravel.rbm.data.NpDataFormat;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stream;
import com.calravel.rbm.impl.TimeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.threeten.bp.Instant;

public class PlaylistDatasource {
    static final String TAG = "PlaylistDatasource";
    /** Time during which the last song data is considered actual */
    private static final long PLAYLIST_SONG_DATA_ACTUAL_TIME = TimeUtils.minutes(15);

    /**
     * Each deque holds the newest song first, because addSong only inserts with addFirst.
     */
    private static final Map<String, Deque<SongInfo>> sPlaylists = new HashMap<>();

    /** contains {@link Tuple2}: {@link Instant} update time and {@link SongInfo} - last song */
    private static final Map<String, Tuple2<Instant, SongInfo>> sPlaylistLastUpdate = new HashMap<>();

    public static final String UPDATE_PLAYLIST_BROADCAST = "com.calravel.updateplaylistbroadcast";
    public static final String EXTRA_RECIPIENT = App.keys.extra("recipient");

    /**
     * SONG is sent when the song part changed, NOT_SONG when only other details of the track
     * changed.
     */
    public static final int SONG = 1;
    public static final int NOT_SONG = 2;

    public static Optional<Tuple2<Instant, SongInfo>> getPlaylistLastUpdate(int stationId) {
        return Optional.ofNullable(sPlaylistLastUpdate.get(source(stationId)));
    }


    /**
     * Returns false if no update was ever stored; for example, an update stored at 12:00 counts as
     * actual until 12:15.
     */
    public static boolean isPlaylistSongDataActual(int stationId) {
        return getPlaylistLastUpdate(stationId)
                .map(Tuple2::get1)
                .mapToBoolean(playListUpdate -> playListUpdate.plusMillis(PLAYLIST_SONG_DATA_ACTUAL_TIME).isAfter(Instant.now()))
                .orElse(false);
    }

    /** Get the stored playlist, creating an empty one if it is missing */
    public static Deque<SongInfo> getPlaylist(int stationId) {
        return getPlaylist(source(stationId));
    }
    /**
     * Creates and stores an empty list on first access, so the returned deque is the stored one
     * and changes made to it persist.
     */
    public static Deque<SongInfo> getPlaylist(String source) {
        Deque<SongInfo> playlist = sPlaylists.get(source);
        if (playlist == null) playlist = createPlaylist(source);

        return playlist;
    }


    private static String source(int stationId) {
        Station station = App.ctx().model().getStation(stationId);
        // A null source is still used as a key by callers, and HashMap accepts a null key.
        if (station == null) return nullAndLogWarning(TAG, "Can't get source: station not found!");

        // Returns null when the station has no default stream.
        if (station.getDisplayLiveStreamFormat() == NpDataFormat.ICY_METADATA)
            return Optional.ofNullable(station.getDefaultStream()).map(Stream::getUrl).orElse(null);
        else return String.valueOf(stationId);
    }

    private static Deque<SongInfo> createPlaylist(String source) {
        Deque<SongInfo> playlist = new LinkedList<>();
        sPlaylists.put(source, playlist);
        return playlist;
    }

    public static SongInfo getMostRecentSong(int stationId) {
        return getMostRecentSong(source(stationId));
    }
    public static SongInfo getMostRecentSong(String source) {
        return Optional.ofNullable(sPlaylistLastUpdate.get(source))
                .map(Tuple2::get2)
                .orElse(null);
    }


    public static List<SongInfo> getPlaylistForPlaylist(int stationId) {
        Deque<SongInfo> storedPlaylist = getPlaylist(stationId);
        return com.annimon.stream.Stream.of(storedPlaylist)
                .filter(PlaylistDatasource::isValidToShowInPlaylist)
                .toList();
    }

    public static void addSong(int stationId, SongInfo song) {
        String source = source(stationId);
        // An invalid song becomes null, which counts as a change when a song was stored before,
        // clears the last song and adds nothing to the playlist.
        if (!isValidToUpdate(song)) song = null;

        SongInfo prevMostRecent = getMostRecentSong(source);
        // newTrack compares the whole SongInfo, while newSong also needs the song part to differ;
        // the same track with a new program name gives newTrack true and newSong false, so the
        // playlist head is replaced instead of a new entry being added.
        boolean newTrack = !Objects.equals(song, prevMostRecent);
        boolean newSong = newTrack && (song == null || prevMostRecent == null || !song.equalsSongPart(prevMostRecent));

        // A repeated identical song does nothing, not even refreshing the update time, so the data
        // can stop counting as actual while the same song keeps arriving.
        if (newTrack) {
            final SongInfo songCopy = song;
            // Artwork loads on the IO scheduler only for a new song, and doAfterTerminate runs on
            // the main thread after the action ends, even when the artwork search throws.
            Completable.fromAction(() -> {
                if (newSong && songCopy != null) loadImage(stationId, songCopy);
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    if (songCopy != null) {
                        if (newSong) getPlaylist(source).addFirst(songCopy);
                        else {
                            // pollFirst returns null on an empty deque instead of throwing, and
                            // here it drops the head that holds the previous version of this song.
                            getPlaylist(source).pollFirst(); /* remove first element */
                            getPlaylist(source).addFirst(songCopy);
                        }
                    }
                    // This is stored even when songCopy is null, which makes getMostRecentSong
                    // return null and restarts the freshness window.
                    sPlaylistLastUpdate.put(source, Tuple.of(Instant.now(), songCopy));

                    sendBroadcast(newSong);
                    UpdateNotificationKt.updateNotification(stationId, songCopy);
                })
                    .doOnError(e -> {})
                .onErrorComplete()
                .subscribe();
        }
    }

    private static void loadImage(int stationId, SongInfo song) {
        FetchArtworkUrlTaskKt.searchForImage(song, App.ctx().model().getStation(stationId));
    }

    /**
     * A song with only a program name passes, so it is stored and added to the deque, but
     * getPlaylistForPlaylist filters it out.
     */
    private static boolean isValidToUpdate(SongInfo songInfo) {
        return isValidToShowInPlaylist(songInfo) || isValidToShowInAudioPanel(songInfo);
    }

    public static boolean isValidToShowInPlaylist(SongInfo songInfo) {
        // Requires a track name plus at least one of artist, composer, ensembles or conductor.
        return songInfo != null
                && LangUtils.isNotEmpty(songInfo.getTrackName())
                && (
                    LangUtils.isNotEmpty(songInfo.getArtistName()) ||
                    LangUtils.isNotEmpty(songInfo.getComposerName()) ||
                    LangUtils.isNotEmpty(songInfo.getEnsembles()) ||
                    LangUtils.isNotEmpty(songInfo.getConductor())
                );
    }

    public static boolean isValidToShowInAudioPanel(SongInfo songInfo) {
        return songInfo != null && (
                LangUtils.isNotEmpty(songInfo.getProgramName())
                ||
                LangUtils.isNotEmpty(songInfo.getProgramPeriod())
                );
    }


    public static void sendBroadcast(boolean songChanged) {
        Intent local = new Intent()
                .setAction(UPDATE_PLAYLIST_BROADCAST)
                .putExtra(EXTRA_RECIPIENT, songChanged ? SONG : NOT_SONG);
        LocalBroadcastManager.getInstance(App.ctx()).sendBroadcast(local);
    }

    /**
     * Generic so it can return null as whatever type the caller expects.
     */
    private static <T> T nullAndLogWarning(String TAG, String msg) {
        Log.w(TAG, msg);
        return null;
    }
}
