/*
 * Contract for making signals, scheduling or cancelling them at an instant, and publishing the
 * ones that fire.
 */
package com.calravel.pma.common.alarm;

import java.time.Instant;

import org.reactivestreams.Publisher;

public interface SystemAlarmManager<T> {

  T createSignal();

  void schedule(final T signal, final Instant when);

  void cancel(final T signal);

  Publisher<T> signals();
}
