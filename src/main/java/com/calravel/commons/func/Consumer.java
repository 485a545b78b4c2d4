package com.calravel.commons.func;

/**
 * Consumer usable both with Stream and RxJava.
 */
@FunctionalInterface
public interface Consumer<T> extends com.annimon.stream.function.Consumer<T>,
                                     io.reactivex.rxjava3.functions.Consumer<T> {
}
