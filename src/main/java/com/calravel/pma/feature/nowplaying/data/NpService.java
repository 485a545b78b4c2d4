package com.calravel.pma.feature.nowplaying.data;

import android.util.Log;

import androidx.annotation.MainThread;

import com.calravel.pma.feature.nowplaying.data.producers.NpEventProducer;
import com.calravel.pma.feature.nowplaying.data.producers.icy.IcyMetaDataEventProducer;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.ScheduledEventProducer;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.NpDataFormat;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.threeten.bp.Duration;

/**
 * Now-playing data of the live station: follows the player and keeps the event producer of the station
 * that plays live running ({@link IcyMetaDataEventProducer} for a stream with ICY metadata,
 * {@link ScheduledEventProducer} for a playlist feed), which puts the songs into {@link PlaylistDatasource}.
 */
public class NpService implements Player.Callback {
    private static final String TAG = "NpService";

    /**
     * How long a song stays current once its data has ended: after it, "no song" is shown.
     * Also the least gap between scheduled songs that gets a "no song" event of its own.
     */
    public static final AtomicReference<Duration> THRESHOLD = new AtomicReference<>(Duration.ofMinutes(1));

    /** One producer per station, made when the station first plays live */
    private final Map<Integer, NpEventProducer> producers = new HashMap<>();
    private NpEventProducer current = NpEventProducer.EMPTY;

    /** Starts following the player; the station it plays live now gets its producer at once. */
    @MainThread
    public static NpService start(Player player) {
        NpService service = new NpService();
        player.addCallback(service);
        if (player.isLiveMode() && player.getStation() != null) {
            service.onSwitchToLive(player.getStation());
        }
        return service;
    }

    @Override
    public void onSwitchToLive(Station station) {
        current.stop();
        NpEventProducer producer = producers.get(station.getId());
        if (producer == null) {
            producer = createProducer(station);
            producers.put(station.getId(), producer);
        }
        Log.d(TAG, "station " + station.getId() + ": " + producer);
        current = producer;
        current.start();
    }

    @Override
    public void onSwitchToOnDemand(Segment segment) {
        current.stop();
        current = NpEventProducer.EMPTY;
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
