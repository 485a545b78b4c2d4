/*
 * Lets a single lambda written for test serve as every listed predicate type. applyAsBoolean and
 * the Guava apply method both delegate to test.
 */
package com.calravel.commons.func;

import com.annimon.stream.function.ToBooleanFunction;

/**
 * Fully-compatible predicate for Stream, Optional, Guava, and RxJava.
 */
@FunctionalInterface
public interface Predicate<T> extends ToBooleanFunction<T>, // applyAsBoolean
                                      com.annimon.stream.function.Predicate<T>, // test
                                      com.google.common.base.Predicate<T>, // apply
                                      io.reactivex.rxjava3.functions.Predicate<T> { // test

    @Override default boolean applyAsBoolean(final T value) { return test(value); }

    @Override default boolean apply(final T input) { return test(input); }

    /**
     * Returns a new predicate and leaves this one unchanged.
     */
    default Predicate<T> negate() {
        return value -> !test(value);
    }
}
