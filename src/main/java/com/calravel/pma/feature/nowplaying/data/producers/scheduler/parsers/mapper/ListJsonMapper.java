package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.ThrowableFunction;
import com.annimon.stream.function.ThrowableSupplier;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.pma.feature.nowplaying.data.SongInfo;

import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extract Song from JSON Array
 */
public class ListJsonMapper extends BaseMapper<Object>  {

    public ListJsonMapper(MetadataMap metadataMap) {
        super(metadataMap);
    }

    @Override
    public Stream<SongInfo> apply(Object object) throws JSONException {

        // A null root path is treated as empty.
        final String rootPath = Strings.nullToEmpty(metadataMap.findRootPath());
        final List<String> pathSegments = pathSplitter.splitToList(rootPath);
        // If object is already an array, no segments are consumed and the returned path is "".
        final Tuple2<JSONArray, String> result = findJsonArray(object, pathSegments);
        final JSONArray jsonArray = result.get1();
        final String jsonArrayPath = result.get2();
        int stopIndex = jsonArray.length();

        // Remove root path from metadataMap, if jsonArrayPath found.
        final MetadataMap childMap = jsonArrayPath.isEmpty() ? metadataMap :
                metadataMap.removeRootPath(jsonArrayPath);
        final SnapshotJsonMapper songMapper = new SnapshotJsonMapper(childMap);
        // Elements that are null or not objects are dropped silently, so fewer songs than
        // stopIndex can come out.
        return Stream.range(0, stopIndex)
                .custom(flatMap(jsonArray::getJSONObject))
                .map(songMapper::buildSnapshot);
    }

    /**
     * Same as flatMap() but skips null elements and elements whose mapping throws.
     * Note: This is a derived function for ListJsonMapper and not a generic one.
     */
    private static <T, R> Function<Stream<T>, Stream<R>> flatMap(ThrowableFunction<T, R, ?> fun) {
        // Exceptions from fun are swallowed and null results become empty streams.
        return stream -> stream.flatMap(o -> tryit(() -> fun.apply(o)));
    }

    private static <T> Stream<T> tryit(ThrowableSupplier<T, ?> supplier) {
        return Exceptional.of(supplier::get)
                                  .map(Stream::ofNullable)
                                  .getOrElse(Stream::empty);
    }

    /**
     * Search a JSON Array element which path is specified with pathSegments list.
     * The path segments are followed through nested JSON objects until an array is reached.
     *
     *  given pathSegments = ['service', 'songs']
     *     service:
     *        songs: <= an element contains an array.
     *           - ...
     *           - ...
     *
     * Returns the array and the joined path of the segments consumed to reach it.
     */
    static Tuple2<JSONArray, String> findJsonArray(Object object, List<String> pathSegments) throws JSONException {
        int stopIndex = pathSegments.size();
        int i = 0;
        // The walk stops at the first array even when segments remain; the rest are ignored. A
        // non-object value on the way throws ClassCastException and a missing key throws
        // JSONException.
        while (!(object instanceof JSONArray) && i < stopIndex) {
            object = ((JSONObject) object).get(pathSegments.get(i++));
        }
        if (!(object instanceof JSONArray)) {
            throw new NoSuchElementException("Not found array");
        }
        // E.g. segments ['service', 'songs'] with the array at 'songs' gives "service.songs".
        return Tuple.of((JSONArray) object,
                Joiner.on(".").join(pathSegments.subList(0, i))
        );
    }

    /**
     * Parse JSON text which contains Array or Object.
     */
    public static Exceptional<Object> parseObjectOrArray(String text) {
        // Array is tried first. If both parses fail, the result holds the object parser's
        // exception.
        return Exceptional.<Object>of(() -> new JSONArray(text))
                .recover(err -> new JSONObject(text));
    }
}
