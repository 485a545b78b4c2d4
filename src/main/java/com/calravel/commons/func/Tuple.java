package com.calravel.commons.func;

import com.calravel.commons.lang.ArrayIterator;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Base class of the class of "tuples" These entities, which bear <b>collections of values</b> of
 * disparate type but <b>a common semantic function</b> are modeled here using the {@link Tuple}
 * abstraction.
 * <p>
 * Its constructor is <i>package-private</i>. The user instead works with one of its derived classes,
 * which have <b>typesafe attribute access</b>: {@link Tuple1}, {@link Tuple2}, {@link Tuple3}.
 * The terseness of the type names reflect a fact that these classes are designed for
 * <b>short-term data transfer</b> usages. They are <i>not</i> intended to be used as model-entities,
 * which generally have longer lifetime and should explicitly enumerate their attributes.
 * <p>
 * Despite being the return value of {@link java.util.Map#entrySet()}, {@link java.util.Map.Entry}s
 * are NOT THEMSELVES considered to be Tuples.
 */
@SuppressWarnings("UnstableApiUsage")
public abstract class Tuple implements Iterable<Object> {
    /**
     * The only state that equals, hashCode and iteration read.
     */
    private final Object[] mData;

    public static <T1> Tuple1<T1> of(final T1 t1) { return new Tuple1<>(t1); }
    public static <T1, T2> Tuple2<T1, T2> of(final T1 t1, final T2 t2) { return new Tuple2<>(t1, t2); }
    public static <T1, T2, T3> Tuple3<T1, T2, T3> of(final T1 t1, final T2 t2, final T3 t3) { return new Tuple3<>(t1, t2, t3); }

    /**
     * Keeps the given array itself, so set writes straight into it.
     */
    Tuple(Object... data) {
        mData = data;
    }

    /**
     * Compares this tuple to the specified object for equality.
     *
     * @param obj the object to compare with
     * @return {@code true} if the objects are the same; {@code false} otherwise.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            final Tuple otherTuple = (Tuple) obj;
            // Compares element by element with equals; two nulls in the same slot are equal.
            result = Arrays.equals(mData, otherTuple.mData);
        }
        return result;
    }

    /**
     * Returns the hash code of this tuple.
     *
     * @return the tuple's hash code.
     */
    @Override
    public int hashCode() {
        // Hashes the same array that equals compares, so equal tuples hash alike.
        return Arrays.hashCode(mData);
    }

    /**
     * Returns the number of components in this tuple.
     *
     * @return the tuple's arity.
     */
    public final int arity() {
        return mData.length;
    }

    /**
     * Returns the component at the specified index.
     *
     * @param index the component index
     * @param <T>   the component type
     * @return the component value
     */
    @SuppressWarnings("unchecked")
    protected final <T> T get(final int index) {
        // Unchecked cast: a wrong T fails at the caller's use, not here. An index outside 0 to
        // arity - 1 throws ArrayIndexOutOfBoundsException.
        return (T) mData[index];
    }

    /**
     * Sets the component at the specified index.
     *
     * @param index the component index
     * @param value the new component value
     * @param <T>   the component type
     */
    protected final <T> void set(final int index, final T value) {
        // Changes equals and hashCode in place, so a tuple held in a hash set or used as a map key
        // must not be set.
        mData[index] = value;
    }

    @Override public Iterator<Object> iterator() {
        // Yields the components in index order.
        return new ArrayIterator<>(mData);
    }
}
