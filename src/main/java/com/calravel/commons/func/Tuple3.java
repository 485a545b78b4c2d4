package com.calravel.commons.func;

/**
 * The package-private constructor means these are built only through Tuple.of.
 */
public final class Tuple3<T1, T2, T3> extends Tuple {
    Tuple3(final T1 t1, final T2 t2, final T3 t3) {
        super(t1, t2, t3);
    }

    /**
     * Gets the first component value.
     *
     * @return the first component value.
     */
    public T1 get1() {
        // This class has no public fields; components are read only through get1 to get3.
        return get(0);
    }

    /**
     * Gets the second component value.
     *
     * @return the second component value.
     */
    public T2 get2() {
        return get(1);
    }

    /**
     * Gets the third component value.
     *
     * @return the third component value.
     */
    public T3 get3() {
        return get(2);
    }
}
