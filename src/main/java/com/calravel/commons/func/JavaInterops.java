package com.calravel.commons.func;

import java.util.Map;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Interoperation with Java standard library functional types.
 */
public class JavaInterops {

    public static <T, R> java.util.function.Function<T, R> toJava(Function<T, R> f) {
        // Each call on the result delegates to f.
        return f::apply;
    }

    /**
     * Collects {@link Tuple2}s into a map.
     */
    public static <K, V> Collector<Tuple2<K, V>, ?, Map<K, V>> tuplesIntoMap() {
        // A duplicate key throws IllegalStateException, and a null value throws
        // NullPointerException.
        return Collectors.toMap(Tuple2::get1, Tuple2::get2);
    }
}
