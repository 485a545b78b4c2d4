/*
 * Answers media browser requests for a tree of live stations and on-demand stations, programs and
 * segments. Browse methods return MediaItem lists, and play methods return a Runnable that starts
 * playback when run. Every media id is built by path(), so an item's id is the URI that later
 * routes back to the matching method. Live data comes from a blocking fetch of the station group
 * on each call. All on-demand lookups and searches read one OnDemandData, which
 * loadOnDemandOverview builds behind the onDemandData supplier.
 */
package com.calravel.pra.player.service;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaDescriptionCompat;

import androidx.annotation.DrawableRes;

import com.annimon.stream.ComparatorCompat;
import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.BiFunction;
import com.annimon.stream.function.Supplier;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.func.Function;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.commons.func.Tuple3;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.stream.annimon.Suppliers;
import com.calravel.pma.StationService;
import com.calravel.pma.common.auto.Auto;
import com.calravel.pma.feature.main.view.ondemand.ProgramSegmentAdapter;
import com.calravel.pra.metrics.ConnectedInterface;
import com.calravel.pra.metrics.google.OpenOnDemandItemParams;
import com.calravel.rbm.api.OnDemandOverview;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stations;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import static android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
import static android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_PLAYABLE;

class BrowserUriRequestHandler implements BrowserUriRequestMapping {

    private static final String TAG = "BrowserUriRequestHandler";

    @Deprecated
    private static final String EXTRA_CONTENT_STYLE_GROUP_TITLE_HINT = "android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT";

    /**
     * Content-style hint keys and values from the Android media browse convention: a hint value of
     * 2 asks the client to show children as a grid, and 1 as a list.
     */
    private static final String CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED";
    private static final String CONTENT_STYLE_BROWSABLE_HINT = "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT";
    private static final String CONTENT_STYLE_PLAYABLE_HINT = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT";
    private static final int CONTENT_STYLE_LIST_ITEM_HINT_VALUE = 1;
    private static final int CONTENT_STYLE_GRID_ITEM_HINT_VALUE = 2;
    /**
     * Separates the duration from the air date in a segment subtitle, e.g. "02:05 - " followed by
     * the date.
     */
    private static final String SEP_MINUS = " - ";
    private final StationService stationService;
    /**
     * Shared by every on-demand browse, search and play call, so all of them see the same station
     * and program data.
     */
    private final Supplier<OnDemandData> onDemandData;

    BrowserUriRequestHandler(StationService stationService) {
        this.stationService = stationService;
        // Wrapped with Suppliers.memoize, so the network load in loadOnDemandOverview runs on the
        // first get(), not in the constructor.
        this.onDemandData = Suppliers.memoize(this::loadOnDemandOverview);
    }

    @Override
    public List<MediaItem> empty() {
        return Collections.emptyList();
    }

    @Override
    public List<MediaItem> root() {
        // blockingGet holds the calling thread until the station group is available.
        List<Station> stationList = Stream.of(stationService.getStationGroup().blockingGet().getStations())
                .filter(StationService::isStationPlayable)
                .toList();

        int onDemandCount = onDemandData.get().stations().size();
        int playableCount = stationList.size();

        List<MediaItem> items = new ArrayList<>(2);
        // With both sources present, Live becomes a folder; with only live stations, each station
        // is listed at the root. For example, 3 playable stations and 0 on-demand stations give
        // three playable root items and no folder.
        if (playableCount > 0 && onDemandCount != 0) {
            //case 1: first both Live and On Demand
            items.add(new MediaItem(
                    new MediaDescriptionCompat.Builder()
                            .setMediaId(path(PATH_LIVE))
                            .setTitle(Res.str(R.string.menu_live_title))
                            .setIconUri(res2uri(R.drawable.menu_live_icon))
                            .build(),
                    FLAG_BROWSABLE));
        } else if (playableCount > 0) {
            //case 2: then only Live
            for (Station station : stationList) {
                // Each media id has the form path(PATH_LIVE, id), which routes to playStation.
                items.add(new MediaItem(
                        new MediaDescriptionCompat.Builder()
                                .setMediaId(path(PATH_LIVE, station.getId()))
                                .setTitle(station.getName())
                                .setSubtitle(station.getTagline())
                                .setIconUri(res2uri(R.drawable.menu_live_icon))
                                .build(),
                        FLAG_PLAYABLE));
            }
        }

        if (onDemandCount > 0) {
            // A single on-demand station lists its programs directly under this folder (see
            // ondemand), so the grid hint applies to those programs.
            if (onDemandCount == 1) {
                //single station: its programs are listed directly, shown as a grid
                items.add(new MediaItem(
                        new MediaDescriptionCompat.Builder()
                                .setMediaId(path(PATH_ONDEMAND))
                                .setTitle(Res.str(R.string.menu_on_demand_title))
                                .setIconUri(res2uri(R.drawable.menu_on_demand_icon))
                                .setExtras(extraStyleBrowsableGrid())
                                .build(),
                        FLAG_BROWSABLE));
            } else {
                items.add(new MediaItem(
                        new MediaDescriptionCompat.Builder()
                                .setMediaId(path(PATH_ONDEMAND))
                                .setTitle(Res.str(R.string.menu_on_demand_title))
                                .setIconUri(res2uri(R.drawable.menu_on_demand_icon))
                                .build(),
                        FLAG_BROWSABLE));
            }
        }
        // Empty when there are no playable stations and no on-demand stations.
        return items;
    }

    @Override
    public List<MediaItem> live() {
        // Filters with Stations::hasStream, while root() filters with isStationPlayable, so the
        // two lists are built by different rules.
        return Stream.of(stationService.getStationGroup().blockingGet().getStations())
                .filter(Stations::hasStream)
                .map(BrowserUriRequestHandler::station2playableMediaItem)
                .toList();
    }

    @Override
    public Runnable playStation(int stationId) {
        // Resolved now rather than inside the Runnable, so an unknown id throws
        // NoSuchElementException to the caller before any playback starts.
        final Station station = Stream.of(stationService.getStationGroup().blockingGet().getStations())
                .filter(it -> it.getId() == stationId)
                .findFirst().orElseThrow();

        // The model's selected station is set before playLive is called.
        return () -> {
            App.ctx().model().setLiveSelectedStation(station);
            App.ctx().player().playLive(station);
        };
    }

    @Override
    public List<MediaItem> ondemand() {
        final List<Station> stations = onDemandData.get().stations();
        final int total = stations.size();
        // 0 stations give an empty list. 1 station skips the station level and returns its
        // programs. 2 or more stations return one browsable grid item per station.
        return total == 0
                ? Collections.emptyList()
                : total == 1
                        ? programs(stations.get(0).getId())
                        : Stream.of(stations).map(BrowserUriRequestHandler::browsableItem).toList();
    }

    @Override
    public List<MediaItem> programs(int stationId) {
        // Program order is the sorted order from OnDemandData.programs. An unknown station throws
        // NoSuchElementException.
        return Stream.of(onDemandData.get().programs(stationId))
                .map(p -> browsableItem(stationId, p))
                .toList();
    }

    @Override
    public List<MediaItem> program(int stationId, int programId) {
        // Segments keep the order stored in the program. Each segment is turned into a playable
        // item whose id carries all three ids.
        return Stream.of(onDemandData.get().segments(stationId, programId))
                .map(it -> playableItem(stationId, programId, it))
                .toList();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Runnable playSegment(int stationId, int programId, int segmentId) {
        // Looks up the program and the segment eagerly, so a missing id throws here instead of
        // inside the returned Runnable.
        final Program program = onDemandData.get().program(stationId, programId);
        final Segment segment = Stream.of(program.getSegments())
                .filter(it -> Objects.equals(it.getId(), segmentId))
                .findFirst().orElseThrow();
        final Uri programLogo = getProgramLogo(stationId, programId);
        // The background URL is the program logo, or the station's Chromecast logo if that is
        // empty, or null if both are empty.
        final String sharedBackgroundUrl = programLogo == null ? null : programLogo.toString();
        // Metrics are sent when the Runnable is created, not when it runs.
        sendMetrics(stationId, program, segment);
        return () -> App.ctx().player().playOnDemandSegment(segment, program, sharedBackgroundUrl, true);
    }

    @Override
    public Runnable playForSearch(String query) {
        // Priority is segment match, then program match, then station match. If nothing matches,
        // orElseThrow throws NoSuchElementException. For example, a query that matches only a
        // program title plays that program's last segment.
        return searchForSegment(query).<Runnable>map(it -> playSegment(it.get1().getId(), it.get2().getId(), it.get3().getId()))
                .or(() -> searchForProgram(query).filter(it -> !it.get2().getSegments().isEmpty()).map(it -> {
                    //a matching program plays its last segment
                    final Program program = it.get2();
                    final List<Segment> segments = program.getSegments();
                    // Takes the last element of the segment list. The filter above drops programs
                    // whose segment list is empty, so the index is never -1.
                    return playSegment(it.first.getId(), program.getId(), segments.get(segments.size() - 1).getId());
                }))
                .or(() -> searchForStation(query).map(it -> playStation(it.getId())))
                .orElseThrow();
    }

    private Optional<Station> searchForStation(String query) {
        // Only searches stations that have on-demand programs. A hit still plays live through
        // playStation, which looks the station up in the full station group.
        return Stream.of(onDemandData.get().stations())
                .filter(it -> containsInStation(it, query))
                .findFirst();
    }

    /**
     * The first match follows the hierarchy order of stations(), then the sorted program order
     * within each station.
     */
    private Optional<Tuple2<Station, Program>> searchForProgram(String query) {
        // search in the order of (S)tation > (P)rogram
        return Stream.of(onDemandData.get().stations())
                .flatMap(it -> Stream.of(onDemandData.get().programs(it.getId())).map(p -> Tuple.of(it, p)))
                .filter(it -> containsInProgram(it.get2(), query))
                .findFirst();
    }

    /**
     * Walks every station's programs and segments lazily, so the walk stops at the first segment
     * whose title, short description or description matches.
     */
    private Optional<Tuple3<Station, Program, Segment>> searchForSegment(String query) {
        // search in the order of (S)tation > (P)rogram > (S)egment
        return Stream.of(onDemandData.get().stations())
                .flatMap(it -> Stream.of(onDemandData.get().programs(it.getId())).map(p -> Tuple.of(it, p)))
                .flatMap(it -> Stream.of(onDemandData.get().segments(it.get1().getId(), it.get2().getId())).map(s -> Tuple.of(it.get1(), it.get2(), s)))
                .filter(it -> containsInSegment(it.get3(), query))
                .findFirst();
    }

    private boolean containsInSegment(Segment segment, String query) {
        return doStringAnalysis(query, segment, Segment::getTitle, Segment::getShortDescription, Segment::getSegmentDescription);
    }

    private boolean containsInStation(Station station, String query) {
        return doStringAnalysis(query, station, Station::getName);
    }

    private boolean containsInProgram(Program program, String query) {
        return doStringAnalysis(query, program, Program::getTitle);
    }

    /**
     * Case-insensitive substring test: true when any picked field contains the query. Null fields
     * count as empty strings. For example, query "News" becomes "news", and the title "Morning
     * NEWS" becomes "morning news", so the test is true. An empty query matches any object.
     */
    @SafeVarargs
    private static <T> boolean doStringAnalysis(String query, T obj, Function<T, String>... pickers) {
        return getAnalysisDoer(normalized(pickers), BrowserUriRequestHandler::isContain, BrowserUriRequestHandler::hasTrue)
                .apply(obj, normalize(query));
    }

    /**
     * Builds a function that applies each projection to the object, compares each result with the
     * search value, and hands the stream of outcomes to resultProcessor.
     */
    private static <T, S, A, C> BiFunction<T, S, C> getAnalysisDoer(
            Stream<? extends Function<T, S>> projections,
            BiFunction<? super S, ? super S, A> analysisFun,
            Function<Stream<A>, ? extends C> resultProcessor
    ) {
        // The returned function consumes the projections stream. A new function is built for each
        // doStringAnalysis call, so each one is applied only once.
        return (obj, valueSearch) ->
                projections.map(it -> analysisFun.apply(it.apply(obj), valueSearch))
                        .custom(resultProcessor);
    }

    @SafeVarargs
    private static <T> Stream<Function<T, String>> normalized(Function<T, String>... pickers) {
        // Composing puts normalize after each picker, so the field values are lowercased in the
        // same way as the query.
        final Function<String, String> normalizer = BrowserUriRequestHandler::normalize;
        return Stream.of(pickers)
                .map(normalizer::compose);
    }

    /**
     * Stops at the first true. An empty stream gives false.
     */
    private static boolean hasTrue(Stream<Boolean> baseResult) {
        return baseResult.filter(Boolean.TRUE::equals).findFirst().isPresent();
    }

    private static boolean isContain(String it, String valueToSearch) {
        return it.contains(valueToSearch);
    }

    private static String normalize(String it) {
        return Strings.nullToEmpty(it).toLowerCase(Locale.ENGLISH);
    }

    /**
     * Sends one overview request per station whose on-demand source is not "None" (compared
     * ignoring case). Each request is subscribed on the io scheduler, so the requests can run at
     * the same time. The replies are reduced into one OnDemandData, and the calling thread blocks
     * until all have arrived. An error from any request is rethrown by blockingGet.
     */
    private OnDemandData loadOnDemandOverview() {
        logThread();
        final RbmWebApi rbm = App.ctx().model().getRbmWebApi();
        return Observable.fromIterable(stationService.getStationGroup().blockingGet().getStations())
                .filter(it -> !"None".equalsIgnoreCase(it.getOnDemandSource()))
                .flatMapSingle(s -> rbm.getOnDemandOverview(s.getId())
                        .map(it -> Tuple.of(s, it))
                        .doOnEvent((__, e) -> logThread())
                        .subscribeOn(Schedulers.io()))
                .reduceWith(OnDemandData::new, OnDemandData::add)
                .blockingGet();
    }

    /**
     * The playable live item uses the station name and tagline but has no icon, unlike the
     * root-level station items.
     */
    private static MediaItem station2playableMediaItem(Station station) {
        return new MediaItem(
                mediaDescription(path(PATH_LIVE, station.getId()), station).build(),
                FLAG_PLAYABLE);
    }

    /**
     * The grid hint makes this station's programs appear as a grid once it is opened.
     */
    private static MediaItem browsableItem(Station station) {
        Bundle bundle = extraStyleBrowsableGrid();
        return new MediaItem(
                mediaDescription(path(PATH_ONDEMAND, station.getId()), station)
                        .setExtras(bundle)
                        .build(),
                FLAG_BROWSABLE);
    }

    private static MediaDescriptionCompat.Builder mediaDescription(String path, Station station) {
        return new MediaDescriptionCompat.Builder()
                .setMediaId(path)
                .setTitle(station.getName())
                .setSubtitle(station.getTagline());
    }

    /**
     * The program's media id, path(PATH_ONDEMAND, stationId, programId), routes to program(). The
     * icon may be null when neither logo is set.
     */
    private MediaItem browsableItem(int stationId, Program program) {
        final int programId = program.getId();
        final Uri programLogo = getProgramLogo(stationId, programId);
        return new MediaItem(new MediaDescriptionCompat.Builder()
                .setMediaId(path(PATH_ONDEMAND, stationId, programId))
                .setTitle(program.getTitle())
                .setIconUri(programLogo)
                .build(),
                FLAG_BROWSABLE);
    }

    /**
     * The suppliers are evaluated lazily in order, so the station lookup runs only when the
     * program logo is null or empty. The result is null if both logos are empty. A missing station
     * or program throws NoSuchElementException.
     */
    private Uri getProgramLogo(int stationId, int programId) {
        return Stream.of(
                        (Supplier<String>) () -> onDemandData.get().program(stationId, programId).getProgramLogo(),
                        (Supplier<String>) () -> onDemandData.get().station(stationId).getLogoChromecastUrl()
                )
                .map(Supplier::get)
                .filter(LangUtils::isNotEmpty)
                .map(Uri::parse)
                .findFirst()
                .orElse(null);
    }

    /**
     * The id path(PATH_ONDEMAND, stationId, programId, segmentId) routes to playSegment.
     */
    private MediaItem playableItem(int stationId, int programId, Segment it) {
        MediaDescriptionCompat.Builder desc = new MediaDescriptionCompat.Builder()
                .setMediaId(path(PATH_ONDEMAND, stationId, programId, it.getId()))
                .setTitle(it.getTitle())
                .setSubtitle(subtitle(it));
        return new MediaItem(desc.build(), FLAG_PLAYABLE);
    }

    private static Bundle extraStyleBrowsableGrid() {
        Bundle bundle = new Bundle();
        bundle.putInt(CONTENT_STYLE_BROWSABLE_HINT, CONTENT_STYLE_GRID_ITEM_HINT_VALUE);
        bundle.putInt(CONTENT_STYLE_PLAYABLE_HINT, CONTENT_STYLE_LIST_ITEM_HINT_VALUE);
        return bundle;
    }

    /**
     * Worked examples: 125 s gives "02:05", 600 s gives "10:00", and 3725 s gives "62:05", because
     * minutes are not capped at 59. An air date is appended after SEP_MINUS.
     */
    private static String subtitle(Segment segment) {
        //duration as mm:ss, then the air date, joined by SEP_MINUS
        final StringBuilder sb = new StringBuilder(10);
        final int durationTotal = LangUtils.intValue(segment.getOriginalLength());
        final int durationMin = durationTotal / 60;
        final int durationSec = durationTotal % 60;
        // A non-positive length omits the time part entirely.
        if (durationTotal > 0) {
            if (durationMin == 0) {
                sb.append("00");
            } else if (durationMin < 10) {
                sb.append('0'); sb.append(durationMin);
            } else {
                sb.append(durationMin);
            }
            sb.append(':');
            if (durationSec == 0) {
                sb.append("00");
            } else if (durationSec < 10) {
                sb.append('0');
                sb.append(durationSec);
            } else {
                sb.append(durationSec);
            }
        }
        final Date airDate = segment.getAirDate();
        if (airDate != null) {
            if (sb.length() > 0) sb.append(SEP_MINUS);
            sb.append(ProgramSegmentAdapter.DATE_FORMAT.format(airDate));
        }
        // Null rather than an empty string, so the item shows no subtitle when both parts are
        // absent.
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * Builds an {@code android.resource://} URI that references the given resource.
     *
     * @param resId resource ID to get URI to
     * @return the URI referencing the resource
     */
    private static Uri res2uri(@DrawableRes int resId) {
        final Resources r = Res.get();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(r.getResourcePackageName(resId))
                .appendPath(r.getResourceTypeName(resId))
                .appendPath(r.getResourceEntryName(resId))
                .build();
    }

    static String path(Object... itemTree) {
        return BASE_URI + Joiner.on("/").join(itemTree);
    }

    private static void logThread() {
    }

    /**
     * The station name comes from the on-demand data, so an unknown station throws before anything
     * is logged.
     */
    private void sendMetrics(int stationId, Program program, Segment segment) {
        App app = App.ctx();
        final OpenOnDemandItemParams params = new OpenOnDemandItemParams(
                String.valueOf(stationId),
                onDemandData.get().station(stationId).getName(),
                program.getTitle(),
                segment.getTitle(),
                segment.getOriginalLength(),
                "audio"
        );

        params.extendSession = 1;
        // Reports the session as Android Auto when the car UI mode is active, and as the device
        // otherwise.
        params.overrideConnectedInterface = Auto.isCarUiMode(app) ? ConnectedInterface.AndroidAuto : ConnectedInterface.Device;
        app.metrics().analytics().openOnDemandItem(params);
    }

    /**
     * Maps each station to its on-demand overview. It is filled only through add during the reduce
     * in loadOnDemandOverview, then only read.
     */
    static class OnDemandData {

        private final HashMap<Station, OnDemandOverview> data = new HashMap<>();
        /**
         * The sorted station list is computed on the first stations() call. Any station added
         * after that call would not appear in it.
         */
        private final Supplier<List<Station>> stations = Suppliers.memoize(() -> StationService.sortStationByHierarchy(data.keySet()));

        /**
         * Stations with no programs are not stored, so they never show up under On Demand or in
         * search. Returns this so the method can serve as a reduce step.
         */
        public OnDemandData add(Station station, OnDemandOverview program) {
            if (!program.programs().isEmpty()) {
                data.put(station, program);
            }
            return this;
        }

        public List<Station> stations() {
            return stations.get();
        }

        public Station station(int stationId) {
            return Stream.of(data.keySet())
                    .filter(it -> it.getId() == stationId)
                    .findFirst()
                    .orElseThrow();
        }

        /**
         * Returns a new sorted list on each call: display order descending, then title ignoring
         * case. For example, order 5 comes before order 2, and with equal order "alpha" comes
         * before "Beta". Throws NoSuchElementException for an unknown station.
         */
        public List<Program> programs(int stationId) throws NoSuchElementException {
            final List<Program> programList = Stream.of(data)
                    .filter(it -> it.getKey().getId() == stationId)
                    .map(it -> it.getValue().programs())
                    .findFirst()
                    .orElseThrow();

            final ComparatorCompat<Program> forFuture = ComparatorCompat.comparingInt(Program::getDisplayOrder)
                    .reversed()
                    .thenComparing((Function<Program, String>) it -> it.getTitle().toUpperCase());
            return Stream.of(programList).sorted(forFuture).toList();
        }

        public List<Segment> segments(int stationId, int programId) throws NoSuchElementException {
            return program(stationId, programId).getSegments();
        }

        /**
         * Each call re-sorts the station's programs before searching them, and throws
         * NoSuchElementException when the program id is absent.
         */
        public Program program(int stationId, int programId) {
            return Stream.of(programs(stationId))
                    .filter(it -> Objects.equals(it.getId(), programId))
                    .findFirst()
                    .orElseThrow();
        }

        /**
         * Throws NoSuchElementException when the station, program or segment is absent.
         */
        public Segment segment(int stationId, int programId, int segmentId) {
            return Stream.of(segments(stationId, programId))
                    .filter(it -> it.getId() == segmentId)
                    .findFirst()
                    .orElseThrow();
        }

        /**
         * Adapts add to the two-argument reducer that reduceWith expects, taking the (station,
         * overview) tuples built in loadOnDemandOverview.
         */
        static OnDemandData add(OnDemandData data, Tuple2<Station, OnDemandOverview> it) {
            return data.add(it.first, it.second);
        }
    }
}
