/*
 * Binds one target name to the shared AlarmManagerContext: signals it creates carry that target,
 * scheduling and cancelling are forwarded to the context, and the incoming stream is already
 * filtered to the target.
 */
package com.calravel.pma.common.alarm;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Flowable;

import java.time.Instant;

public final class AlarmManager implements SystemAlarmManager<Signal> {

  private final AlarmManagerContext amContext;
  private final String target;
  private final Flowable<Signal> signals;

  AlarmManager(final AlarmManagerContext amContext, final String target,
               final @NonNull Flowable<Signal> signals) {

    this.amContext = amContext;
    this.target = target;
    this.signals = signals;
  }

  @Override
  public Signal createSignal() {
    return injectControls(new Signal(target));
  }

  @Override
  public void schedule(final Signal signal, final Instant when) {
    amContext.schedule(signal, when);
  }

  @Override
  public void cancel(final Signal signal) {
    amContext.cancel(signal);
  }

  @Override
  public Flowable<Signal> signals() {
    // Attaches this manager to each delivered signal so a subscriber can call schedule or cancel
    // on it directly, since signals rebuilt from a Uri arrive without one.
    return signals.doOnNext(this::injectControls);
  }

  private Signal injectControls(final Signal signal) {
    return signal.setAlarmManager(this);
  }
}
