/*
 * Keeps one station's now-playing playlist current from ICY metadata in the stream and from player
 * state changes. The constructor registers the producer with the app's audio service as both a
 * player callback and a metadata listener, so events flow in as soon as it exists. Each metadata
 * key/value pair goes to IcyMetadataHelper with the station id. State changes manage the
 * empty-song timer: starting playback cancels any pending timer and clears a stale playlist, while
 * ending or pausing starts a timer that adds a null song once the threshold passes.
 */
package com.calravel.pma.feature.nowplaying.data.producers.icy;

import androidx.annotation.MainThread;

import com.calravel.App;
import com.calravel.commons.func.Tuple2;
import com.calravel.player.SbtPlayer;
import com.calravel.player.stream.icy.IcyMetadata;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.pma.feature.nowplaying.data.NpService;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.producers.NpEventProducer;
import com.calravel.pra.player.IcyMetadataHelper;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Instant;

public class IcyMetaDataEventProducer implements NpEventProducer, IcyReader.OnMetadataListener, Player.Callback {
    private final Station station;
    private final Player audioService;
    /**
     * Handle of the running empty-song timer, or null; onSubscribe overwrites it each time a new
     * timer starts, so only the latest timer can be cancelled.
     */
    private Disposable pendingEmptySong;

    public IcyMetaDataEventProducer(Station station) {
        this.station = station;
        this.audioService = App.getAudioService();
        audioService.addCallback(this);
        audioService.addIcyMetadataListener(this);
    }

    @Override
    public void onMetadata(IcyMetadata metadata) {
        for(Map.Entry<String,String> x : metadata.data.entrySet()) {
            IcyMetadataHelper.searchSongInfo(x.getKey(), x.getValue(), station.getId());
        }
    }

    @Override
    public void onPlayerStateChanged(final SbtPlayer.PlaybackState state, boolean playWhenReady) {
        final int stationId = station.getId();
        final long thresholdMillis = NpService.THRESHOLD.get().toMillis();

        if(state == SbtPlayer.PlaybackState.READY && playWhenReady) {
            if (pendingEmptySong != null) {
                pendingEmptySong.dispose();
                pendingEmptySong = null;
            }

            // The playlist is cleared only when its last update plus the threshold is already in
            // the past; with a 60 s threshold, an update 90 s ago clears it and one 30 s ago keeps
            // it.
            if (PlaylistDatasource.getPlaylistLastUpdate(stationId)
                    .map(Tuple2::get1)
                    .filter(time -> time.plusMillis(thresholdMillis).isBefore(Instant.now()))
                    .isPresent()) {

                PlaylistDatasource.getPlaylist(stationId).clear();
            }
        }
        else if(state == SbtPlayer.PlaybackState.ENDED || state == SbtPlayer.PlaybackState.READY){
            if (pendingEmptySong != null) {
                pendingEmptySong.dispose();
            }
            // Completable.timer runs on RxJava's computation scheduler by default, so addSong is
            // called off the main thread once thresholdMillis elapse without a cancel.
            Completable.timer(thresholdMillis, TimeUnit.MILLISECONDS).subscribe(new CompletableObserver() {
                @Override public void onSubscribe(Disposable d) { pendingEmptySong = d; }
                @Override public void onComplete() {
                    PlaylistDatasource.addSong(stationId, null);
                }
                // A failed timer is ignored and simply never adds the null song.
                @Override public void onError(Throwable e) {}
            });
        }
    }

    @MainThread
    @Override
    public void onSwitchToLive(Station station) {
        // For this producer's own station the metadata listener is removed and added again; for
        // any other station it is only removed, so metadata stops reaching this producer.
        if(this.station.equals(station)){
            audioService.removeIcyMetadataListener(this);
            audioService.addIcyMetadataListener(this);
        }else{
            audioService.removeIcyMetadataListener(this);
        }
    }


}
