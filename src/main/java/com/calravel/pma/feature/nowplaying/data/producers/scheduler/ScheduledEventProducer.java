package com.calravel.pma.feature.nowplaying.data.producers.scheduler;

import android.util.Log;

import com.annimon.stream.Stream;
import com.calravel.commons.func.Tuple2;
import com.calravel.pma.feature.nowplaying.data.NpService;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.data.events.ReloadEvent;
import com.calravel.pma.feature.nowplaying.data.events.SongEvent;
import com.calravel.pma.feature.nowplaying.data.producers.NpEventProducer;
import com.calravel.pra.common.EventScheduler;
import com.calravel.rbm.data.Station;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAmount;

/**
 * Drives now-playing for stations with a polled feed, using an EventScheduler that alternates
 * reloads with song broadcasts. start creates the scheduler, routes ReloadEvents to load on the io
 * scheduler and SongEvents to broadcast on the main thread, then fires an immediate reload. stop
 * disposes everything and nulls the scheduler, which the scheduling helpers check because a load
 * may finish after stop. Each load replaces all pending events with the new songs and schedules
 * the next reload: 30 minutes ahead for daily feeds, at the last song's end for snapshots, or
 * after a fallback delay when the response is empty or fails.
 */
public class ScheduledEventProducer implements NpEventProducer {
    private static final String TAG = ScheduledEventProducer.class.getSimpleName();
    /**
     * Reload interval for daily feeds and also the cache lifespan handed to DataLoader.
     */
    private static final Duration DAILY_RELOAD_PERIOD = Duration.ofMinutes(30);
    private static final Duration DAILY_RELOAD_PERIOD_SHORT = Duration.ofMinutes(5);
    private static final Duration SNAPSHOT_RELOAD_PERIOD = Duration.ofSeconds(15);

    private final Station station;
    private EventScheduler scheduler;
    /**
     * When a forced reload last ran; set on the first punchLoader call as a baseline.
     */
    private Instant punchTime;
    private final DataLoader dataLoader;

    public ScheduledEventProducer(Station station) {
        this.station = station;
        this.dataLoader = new DataLoader(station, DAILY_RELOAD_PERIOD);
    }

    /**
     * Repeated calls while running are ignored, so only one scheduler exists at a time.
     */
    public void start() {

        if (scheduler != null) {
            return;
        }

        scheduler = new EventScheduler();
        scheduler.listenFor(ReloadEvent.class, Schedulers.io(), this::load)
                .listenFor(SongEvent.class, AndroidSchedulers.mainThread(), this::broadcast);

        scheduler.schedule(ReloadEvent.empty());
    }

    public void stop() {
        if (scheduler == null) {
            return;
        }

        scheduler.disposeAll();
        scheduler = null;
    }

    public boolean isStarted(){
        return this.scheduler != null;
    }

    /**
     * Throttles forced reloads: the first call only records the time, and later calls reload only
     * if more than 10 seconds have passed. Calls at 0 s, 5 s and 12 s reload only at 12 s, which
     * then becomes the new baseline.
     */
    public void punchLoader() {
        if (punchedLongTimeAgo()) {
            punch();
        }
    }

    private void punch() {
        punchTime = Instant.now();
        scheduler.schedule(ReloadEvent.empty());
    }

    private boolean punchedLongTimeAgo() {
        if (punchTime == null) {
            punchTime = Instant.now();
            return false;
        }

        // SECONDS.between counts whole seconds, so 10.9 s gives 10 and does not trigger.
        if (ChronoUnit.SECONDS.between(punchTime, Instant.now()) > 10) {
            return true;
        } else {
            return false;
        }
    }

    private Disposable load(ReloadEvent ignored) {
        // Pending songs and reloads from the previous response are dropped so that the new
        // response fully replaces them.
        scheduler.clearEvents();

        return dataLoader.load()
                .subscribe(songs -> Stream.of(songs)
                                .peek(this::scheduleSong)
                                .findLast()
                                .ifPresentOrElse(last -> {
                                            if (isDailySchedule()) {
                                                // Daily feeds reload after the fixed period no
                                                // matter when the last listed song ends.
                                                scheduler.schedule(ReloadEvent.atTime(LocalDateTime.now().plus(DAILY_RELOAD_PERIOD)));
                                            } else {
                                                scheduleReloadAfterLastSong(last);
                                            }
                                        },
                                        this::scheduleReloadOnEmptyResponse),

                        this::scheduleReloadOnError);
    }

    private void scheduleSong(SongEvent song) {
        // stop may have run while the load was in flight; without this check the scheduler would
        // be null.
        if (scheduler == null) {
            return;
        }

        scheduler.schedule(song);
    }

    private void scheduleReloadAfterLastSong(SongEvent last) {
        if (scheduler == null) {
            return;
        }

        // A no-song placeholder follows the threshold after the last song ends, and the reload
        // falls at that song's end.
        scheduler.schedule(SongEventProcessor.nosongAfter(last));
        scheduler.schedule(reloadAfter(last, reloadPeriodShort()));
    }

    private void scheduleReloadOnError(Throwable error) {
        Log.w(TAG, "Error while loading data", error);
        scheduleReload(reloadPeriodShort());
    }

    private void scheduleReloadOnEmptyResponse() {
        scheduleReload(reloadPeriod());
    }

    /**
     * The valueless SongEvent starting now makes broadcast treat the station as having nothing
     * playing, before the reload fires after reloadDelay.
     */
    private void scheduleReload(TemporalAmount reloadDelay) {
        if (scheduler == null) {
            return;
        }

        scheduler.schedule(new SongEvent.Builder()
                .start(LocalDateTime.now())
                .build());

        scheduler.schedule(ReloadEvent.atTime(LocalDateTime.now().plus(reloadDelay)));
    }

    private TemporalAmount reloadPeriod() {
        return isDailySchedule() ? DAILY_RELOAD_PERIOD : SNAPSHOT_RELOAD_PERIOD;
    }

    private TemporalAmount reloadPeriodShort() {
        return isDailySchedule() ? DAILY_RELOAD_PERIOD_SHORT : SNAPSHOT_RELOAD_PERIOD;
    }

    private boolean isDailySchedule() {
        return station.getDisplayLiveStreamFormat().isDaily();
    }

    /**
     * DUMMY placeholders and valueless events both mean no song. A null entry is added only when
     * the playlist's last update is at least the threshold old, so with a 60 s threshold an update
     * 90 s ago is replaced and one 20 s ago is kept. A station with no recorded update is left
     * alone.
     */
    private Disposable broadcast(SongEvent e) {
        SongInfo song = e.getValue().filterNot(SongInfo.DUMMY::equals).orElse(null);
        if (song == null) {
            PlaylistDatasource.getPlaylistLastUpdate(station.getId())
                    .map(Tuple2::get1)
                    .ifPresent(time -> {
                        if (Duration.between(time, Instant.now()).compareTo(NpService.THRESHOLD.get()) >= 0) {
                            PlaylistDatasource.addSong(station.getId(), null);
                        }
                    });
        } else {
            PlaylistDatasource.addSong(station.getId(), song);
        }
        // Nothing asynchronous is started, so an empty Disposable is returned to the scheduler.
        return Disposable.empty();
    }

    private ReloadEvent reloadAfter(SongEvent e, TemporalAmount possibleDuration){
        LocalDateTime end = e.getInterval().getEnd();
        LocalDateTime start = e.getInterval().getStart();

        // An end that is the LocalDateTime.MAX instance marks no known end, and the reload is then
        // placed at start plus possibleDuration; a 10:00 start with 5 minutes gives 10:05.
        return ReloadEvent.atTime(end == LocalDateTime.MAX ? start.plus(possibleDuration) : end);
    }


}
