package com.calravel.commons.func;

/**
 * A function that takes two arguments.
 *
 * @param <T1> the first parameter type
 * @param <T2> the second parameter type
 * @param <R> the returned value type
 */
public interface Function2<T1, T2, R> {
    /**
     * Extends none of the Stream or RxJava interfaces.
     */
    R apply(T1 o1, T2 o2);
}
