package com.calravel.compat.java.util.concurrent.atomic;

import com.annimon.stream.function.UnaryOperator;

import java.util.concurrent.atomic.AtomicReference;

/**
 * {@link AtomicReference} operations of Java 8 for any API level.
 */
public final class AtomicReferenceCompat {

    private AtomicReferenceCompat() {}

    /**
     * Atomically replaces the current value with the result of the function, retrying while
     * another thread changes it meanwhile.
     *
     * @return the updated value
     */
    public static <V> V updateAndGet(AtomicReference<V> reference, UnaryOperator<V> updateFunction) {
        V prev;
        V next;
        do {
            prev = reference.get();
            next = updateFunction.apply(prev);
        } while (!reference.compareAndSet(prev, next));
        return next;
    }
}
