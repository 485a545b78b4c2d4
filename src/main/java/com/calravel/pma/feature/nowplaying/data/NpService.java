package com.calravel.pma.feature.nowplaying.data;

import android.util.Log;

import androidx.annotation.MainThread;

import com.calravel.pma.feature.nowplaying.data.producers.NpEventProducer;
import com.calravel.pma.feature.nowplaying.data.producers.icy.IcyMetaDataEventProducer;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.ScheduledEventProducer;
import com.calravel.rbm.data.NpDataFormat;
import com.calravel.rbm.data.Station;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.threeten.bp.Duration;

/**
 * Now-playing data of live stations, while a screen asks for it: {@link #start} runs the station's event
 * producer ({@link IcyMetaDataEventProducer} for a stream with ICY metadata, {@link ScheduledEventProducer}
 * for a playlist feed), which puts the songs into {@link PlaylistDatasource}, until the last request for
 * the station {@link #stop stops}.
 */
public class NpService {
    private static final String TAG = "NpService";

    /**
     * How long a song stays current once its data has ended: after it, "no song" is shown.
     * Also the least gap between scheduled songs that gets a "no song" event of its own.
     */
    public static final AtomicReference<Duration> THRESHOLD = new AtomicReference<>(Duration.ofMinutes(1));

    /** Station of each running request */
    private final Map<Integer, Station> requests = new HashMap<>();
    /** One producer per station, made on its first request */
    private final Map<Integer, NpEventProducer> producers = new HashMap<>();
    private int lastRequestId = -1;

    /**
     * Starts the station's now-playing data.
     *
     * @return the id of the request, for {@link #stop} and {@link #checkAndSwitch}
     */
    @MainThread
    public int start(Station station) {
        int requestId = ++lastRequestId;
        requests.put(requestId, station);
        NpEventProducer producer = producers.get(station.getId());
        if (producer == null) {
            producer = createProducer(station);
            producers.put(station.getId(), producer);
        }
        Log.d(TAG, "start #" + requestId + " station " + station.getId() + ": " + producer);
        producer.start();
        return requestId;
    }

    /** Ends the request; the station's producer stops with the last request for it. Unknown ids are ignored. */
    @MainThread
    public void stop(int requestId) {
        Station station = requests.remove(requestId);
        if (station == null) {
            return;
        }
        for (Station requested : requests.values()) {
            if (requested.getId() == station.getId()) {
                return;
            }
        }
        Log.d(TAG, "stop #" + requestId + " station " + station.getId());
        producers.get(station.getId()).stop();
    }

    /**
     * Keeps the request when it is for the station, else ends it and starts one for the station.
     *
     * @return the id of the request for the station; -1 for no station
     */
    @MainThread
    public int checkAndSwitch(Station station, int requestId) {
        Station requested = requests.get(requestId);
        if (station != null && requested != null && requested.getId() == station.getId()) {
            return requestId;
        }
        stop(requestId);
        return station == null ? -1 : start(station);
    }

    /** Views showing now playing are back: running playlist feeds reload unless they did so just now. */
    @MainThread
    public void viewsAreNoMoreSleeping() {
        for (NpEventProducer producer : producers.values()) {
            if (producer instanceof ScheduledEventProducer && ((ScheduledEventProducer) producer).isStarted()) {
                ((ScheduledEventProducer) producer).punchLoader();
            }
        }
    }

    static NpEventProducer createProducer(Station station) {
        NpDataFormat format = station.getDisplayLiveStreamFormat();
        if (format == null || format == NpDataFormat.NONE) {
            return NpEventProducer.EMPTY;
        } else if (format == NpDataFormat.ICY_METADATA) {
            return new IcyMetaDataEventProducer(station);
        } else {
            return new ScheduledEventProducer(station);
        }
    }
}
