package com.calravel.commons.func;

/**
 * Unlike Tuple2 and Tuple3, this constructor is public.
 */
public class Tuple1<T> extends Tuple {
    public Tuple1(T data) { super(data); }

    /**
     * Gets the component value.
     *
     * @return the component value.
     */
    public T get1() { return get(0); }

    /**
     * Appends a value to this tuple yielding a newly created one.
     *
     * @param value the appended value
     * @param <T2>  the appended value type
     * @return a newly created tuple with an appended value
     */
    public <T2> Tuple2<T, T2> append(final T2 value) {
        // Builds a new Tuple2; this tuple is not changed.
        return Tuple.of(get1(), value);
    }
}
