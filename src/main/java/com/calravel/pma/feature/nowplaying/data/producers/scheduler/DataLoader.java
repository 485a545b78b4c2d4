/*
 * Fetches a station's now-playing feed and turns it into a cleaned list of song events. The
 * constructor reads the station's URL, format and mapping and builds a format-specific parser at
 * once, keeping either the parser or the exception it threw in an Exceptional. load() first tries
 * a database cache (daily formats only) and otherwise falls back to an HTTP request whose body is
 * then cached. It parses the text, drops finished events and passes the rest through
 * SongEventProcessor, all on the io scheduler. Each parser is assembled by compose from an input
 * adapter (raw text, DOM or JSON), a Parser built from the mapping, and a TimeParser that gives
 * each SongInfo its interval.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.ThrowableFunction;
import com.annimon.stream.function.ThrowableSupplier;
import com.google.common.net.MediaType;
import com.calravel.App;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.func.Function;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.stream.annimon.Sx;
import com.calravel.commons.xml.dom.Dom;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.data.events.SongEvent;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.Parser;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.TimeParser;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.TimeParsers;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper.ListJsonMapper;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper.ListXmlMapper;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper.MetadataMap;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper.MetadataMapParser;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper.SnapshotJsonMapper;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper.SnapshotXmlMapper;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.npr.NprComposerDataParser;
import com.calravel.pra.app.cache.CacheRecord;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.rbm.data.NpDataFormat;
import com.calravel.rbm.data.Station;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

class DataLoader {

    private static final String TAG = "NowPlaying.DataLoader";
    private static final boolean TEST = false;

    private final Station station;
    private final String sourceUrl ;
    private final NpDataFormat format;
    /**
     * Either the format's parsing function or the exception createParser threw; a construction
     * failure therefore surfaces as an error on every load.
     */
    private final Exceptional<Function<String, Exceptional<Stream<SongEvent>>>> parser;
    /**
     * Lifespan given to cached daily responses; see DbCache.getExpiration for how it is shortened.
     */
    private final Duration cacheLifespan;

    private String getTestData() {
        return "test/Station_Playlist.json";
    }

    DataLoader(Station station, Duration cacheLifespan) {
        this.station = station;
        this.cacheLifespan = cacheLifespan;
        this.sourceUrl = station.getDisplayLiveStreamUrl();
        this.format = station.getDisplayLiveStreamFormat();
        this.parser = Exceptional.of(() -> createParser(station));
    }

    public Single<List<SongEvent>> load() {
        // Only daily formats get a cache, keyed by the source URL; snapshot formats go to the
        // network on every load.
        Optional<DbCache> dbCache = format.isDaily()
                ? Optional.of(new DbCache(sourceUrl, cacheLifespan, App.ctx().cacheDb().keyValueDao()))
                : Optional.empty();

        Supplier<Maybe<String>> sourceFromCache = () -> dbCache.map(DbCache::load).orElse(Maybe.empty());
        Consumer<String> saveToCache = (str) -> dbCache.ifPresent(cache -> cache.save(str));

        // concat subscribes to the sources in order and firstOrError takes the first value, so the
        // network is contacted only when the cache yields nothing; if neither emits, the Single
        // fails with NoSuchElementException.
        return Maybe.concat(
                    Maybe.defer(sourceFromCache),
                    Maybe.defer(this::loadFromNetwork).doOnSuccess(saveToCache))
                .firstOrError()
                .map(this::parse)
                .flatMap(exceptional -> exceptional.isPresent()
                        ? Single.just(exceptional.get())
                        : Single.error(exceptional.getException()))
                .map(SongEventProcessor::removeOld)
                .map(SongEventProcessor::process)
                .subscribeOn(Schedulers.io());
    }


    @Override
    public String toString() {
        return "DataLoader{" +
                "station.id=" + station.getId() +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", format='" + format + '\'' +
                ", parser=" + parser +
                '}';
    }

    /**
     * Applies the stored parser, through Sx.flatMap, to the fetched text.
     */
    private Exceptional<Stream<SongEvent>> parse(String str) {
        return parser.custom(Sx.flatMap(p -> p.apply(str)));

    }

    private Maybe<String> loadFromNetwork() {
        HashMap<String, String> headers = new HashMap<>(1);
        // The Accept header follows the format; formats that are neither XML nor JSON send no
        // headers.
        if(this.format.isXml()){
            headers.put("Accept", MediaType.XML_UTF_8.toString());
        }else if(this.format.isJson()){
            headers.put("Accept", MediaType.JSON_UTF_8.toString());
        }

        Log.d(TAG, "loadFromNetwork");
        // fromCallable delays the request until subscription and turns any I/O exception into an
        // error of the Maybe.
        return Maybe.fromCallable(() -> {
                    return Httpx.request(sourceUrl)
                            .headers(headers)
                            .execute()
                            .body()
                            .string();
                });
    }

    /**
     * Picks the input adapter, the Parser and the time parser for the station's format. Snapshot
     * formats time each song as a 15-second span from now, while daily formats read ISO-8601 times
     * shifted by the station's time zone offset.
     */
    private static Function<String, Exceptional<Stream<SongEvent>>> createParser(Station station) {
        final NpDataFormat format = station.getDisplayLiveStreamFormat();
        final String mapping = station.getDisplayLiveStreamMapping();
        final int timeZoneOffset = LangUtils.intValue(station.getTimeZoneOffset());

        switch (format) {
            case NPR_COMPOSER_DATA:
                return compose(NprComposerDataParser::new,
                        (str) -> str,
                        TimeParsers.durationFromNow(Duration.ofSeconds(15)));

            case MAPPING_SNAPSHOT_XML:
                return compose(mapper(SnapshotXmlMapper::new, mapping),
                        (str) -> Dom.parseDoc(str).getDocumentElement(),
                        TimeParsers.durationFromNow(Duration.ofSeconds(15)));

            case MAPPING_SNAPSHOT_JSON:
                return compose(mapper(SnapshotJsonMapper::new, mapping),
                        JSONObject::new,
                        TimeParsers.durationFromNow(Duration.ofSeconds(15)));

            case MAPPING_DAILY_XML:
                return compose(mapper(ListXmlMapper::new, mapping),
                        (str) -> Dom.parseDoc(str),
                        TimeParsers.iso8601(timeZoneOffset));

            case MAPPING_DAILY_JSON:
                // The adapter runs inside Exceptional.of in compose, so an exception thrown by
                // get() on unparsable JSON becomes a failed result.
                return compose(mapper(ListJsonMapper::new, mapping),
                        (str) -> ListJsonMapper.parseObjectOrArray(str).get(),
                        TimeParsers.iso8601(timeZoneOffset));

            // This throw happens inside Exceptional.of in the constructor, so it is stored in the
            // parser field.
            default:
                throw LangUtils.error("Unsupported format: " + format);
        }
    }

    /**
     * The mapping string is parsed again every time the returned supplier is invoked, which is
     * once per parsed input.
     */
    private static <T> ThrowableSupplier<Parser<T>, ?> mapper(Function<MetadataMap, Parser<T>> constructor, String mapping) {
        return () -> constructor.apply(MetadataMapParser.parse(mapping));
    }

    private static <R, T> Function<R, Exceptional<Stream<SongEvent>>> compose(
            ThrowableSupplier<Parser<T>, ?> parserSupplier,
            ThrowableFunction<R, T, ?> inputDataAdapter,
            TimeParser timeParser) {

        // Adapting the input, building the Parser and parsing all run inside Exceptional, so any
        // exception thrown there yields a failed result instead of propagating.
        return (R r) -> Exceptional.of(() -> inputDataAdapter.apply(r))
                .map(data -> parserSupplier.get().parse(data).map(toEventWith(timeParser)));
    }

    /**
     * Converts one SongInfo into a SongEvent whose interval is derived from its play date, start
     * time and end time.
     */
    private static Function<SongInfo, SongEvent> toEventWith(TimeParser timeParser) {
        return info -> new SongEvent.Builder()
                .value(info)
                .interval(timeParser.parseTimeInterval(info.getPlayDate(), info.getStartTime(), info.getEndTime()))
                .build();
    }

    /**
     * Key/value cache over CacheRecordDao for one source URL; each stored record carries its own
     * expiry instant.
     */
    private static class DbCache {
        private final String key;
        private final Duration expiration;
        private final CacheRecordDao cache;

        DbCache(String key, Duration expiration, CacheRecordDao cache) {
            this.key = key;
            this.expiration = expiration;
            this.cache = cache;
        }

        /**
         * A missing record (null from findByKey) or an expired one gives an empty Maybe, which
         * makes load fall through to the network.
         */
        Maybe<String> load() {
            return Stream.ofNullable(cache.findByKey(key))
                    .findFirst()
                    .flatMap(this::checkRecordExpiration)
                    .map(CacheRecord::getValue)
                    .map(Maybe::just)
                    .orElseGet(Maybe::empty);
        }

        @NonNull
        private Optional<CacheRecord> checkRecordExpiration(CacheRecord it) {
            final Instant now = Instant.now();
            final Instant expireOn = it.getExpireOn();
            Log.d(TAG, "daily is in cache; expireOn="+expireOn+"; now="+now);
            // An expiry equal to now already counts as expired.
            if (!expireOn.isAfter(now)) {
                // On expiry every record older than now is deleted, not only this key's record.
                int count = cache.deleteOlderThan(now);
                Log.d(TAG, "Record is expired. Old records deleted: " + count+";");
                return Optional.empty();
            } else {
                return Optional.of(it);
            }
        }

        /**
         * Inserts a new record on each network load; the returned row id is only logged.
         */
        void save(String source) {
            long id = cache.insert(CacheRecord.create(key, source, getExpiration()));
            Log.d(TAG, "save() id=" + id);
        }

        /**
         * Expires two minutes before the lifespan ends: with 30 minutes saved at 10:00 the record
         * expires at 10:28, so the reload scheduled 30 minutes later finds it stale and fetches
         * fresh data.
         */
        private Instant getExpiration() {
            return Instant.now().plus(expiration).minus(2, ChronoUnit.MINUTES);
        }
    }
}
