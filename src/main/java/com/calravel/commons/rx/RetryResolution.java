package com.calravel.commons.rx;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * Resolution for retrying an observable. Takes the stream of errors and returns the source that drives the retries.
 */
public interface RetryResolution extends Function<Observable<Throwable>, ObservableSource<?>> {}
