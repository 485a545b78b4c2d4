package com.calravel.commons.func;

/**
 * A function of two arguments that may throw an exception of type {@code E}.
 *
 * @param <T> the first parameter type
 * @param <U> the second parameter type
 * @param <R> the returned value type
 * @param <E> the exception type
 */
@FunctionalInterface
public interface ThrowableBiFunction<T, U, R, E extends Throwable> {
    R apply(T t, U u) throws E;
}
