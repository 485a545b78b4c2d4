/*
 * Joins the annimon Stream and RxJava function interfaces so one lambda can be passed to either
 * library. It adds composition methods that return this same type, plus a shared identity
 * instance.
 */
package com.calravel.commons.func;

/**
 * Function usable both with Stream and RxJava.
 */
@FunctionalInterface
public interface Function<T, R> extends com.annimon.stream.function.Function<T, R>,
                                        io.reactivex.rxjava3.functions.Function<T, R> {

    default <U> Function<T, U> andThen(final Function<? super R, ? extends U> after) {
        // For f(x) = x + 1 and after(y) = y * 2, applying to 3 gives 8.
        return t -> after.apply(apply(t));
    }

    default <U> Function<U, R> compose(final Function<? super U, ? extends T> before) {
        return u -> apply(before.apply(u));
    }

    static <T> Function<T, T> identity() {
        // One shared instance serves every type, because it returns its input unchanged.
        return (Function<T, T>) Utils.Identity.INSTANCE;
    }

    class Utils {
        private static class Identity implements Function<Object, Object> {
            static Identity INSTANCE = new Identity();
            @Override
            public Object apply(Object t) {
                return t;
            }
        }
    }
}
