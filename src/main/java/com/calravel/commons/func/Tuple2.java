/*
 * Holds a pair twice: in the public fields first and second and in the base tuple's array, which
 * get1, get2, equality and hashing read. The mapping helpers build new tuples.
 */
package com.calravel.commons.func;

import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.BiFunction;

import java.util.Optional;

public final class Tuple2<T1, T2> extends Tuple {
    public final T1 first;
    public final T2 second;

    Tuple2(final T1 t1, final T2 t2) {
        super(t1, t2);
        first = t1;
        second = t2;
    }

    /**
     * Gets the first component value.
     *
     * @return the first component value.
     */
    public T1 get1() { return get(0); }

    /**
     * Gets the second component value.
     *
     * @return the second component value.
     */
    public T2 get2() { return get(1); }

    public <R> Tuple2<R, T2> map1st(Function<T1, R> f) {
        // Builds a new pair through Tuple.of; this tuple is not changed.
        return of(f.apply(first), second);
    }

    public <R> Tuple2<T1, R> map2nd(Function<T2, R> f) {
        return of(first, f.apply(second));
    }

    /**
     * Yields empty when f returns null; otherwise it pairs first with the mapped value.
     */
    public <R> Optional<Tuple2<T1, R>> map2ndNull(Function<T2, R> f) {
        R x = f.apply(second);
        return x == null ? Optional.empty() : Optional.of(of(first, x));
    }

    public void run(final BiConsumer<T1, T2> op) {
        op.accept(get1(), get2());
    }

    public <R> R call(final BiFunction<T1, T2, R> f) {
        return f.apply(get1(), get2());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
