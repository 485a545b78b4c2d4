package com.calravel.commons.func;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Auxiliary operations compatible with Java {@link Stream} and {@link Optional}.
 * Mostly passthrough wrappers for misc methods that are missing from Java 8 standard library.
 */
public class JavaOps {

    /** Map optional to stream (empty or single entry collection). */
    private static <T> Stream<T> opt2stream(Optional<T> opt) {
        // Java 8 Optional has no stream(), so this builds the stream by hand.
        return opt.isPresent() ? Stream.of(opt.get()) : Stream.empty();
    }

    /** Same as private {@link #opt2stream(Optional)} but taking lambda. */
    public static <T, R> Function<T, Stream<R>> opt2stream(Function<T, Optional<R>> o2s) {
        // Meant for flatMap: empty results vanish and present ones pass through as single
        // elements.
        return t -> opt2stream(o2s.apply(t));
    }

    /** Map entries into map. */
    private static <K, V> Collector<Map.Entry<K, V>, ?, Map<K, V>> entriesIntoMap() {
        // A duplicate key throws IllegalStateException.
        return Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue);
    }
}
