/*
 * Returns a new plain Object, cast to R, for every input.
 */
package com.calravel.commons.func;

class FunctionImpl<T, R> implements Function<T, R> {

    @Override public R apply(T t) {
        return (R) new Object();
    }
}
