/*
 * Holds an alarm's target name and string payload, and once a manager is attached it can schedule
 * or cancel itself through that manager. Equality and hashing use only target and payload, so a
 * signal decoded from a fired alarm equals the one that was scheduled.
 */
package com.calravel.pma.common.alarm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.google.common.base.MoreObjects;

import java.time.Instant;
import java.util.HashMap;

public final class Signal {
  final String target;
  final HashMap<String, String> payload;
  private AlarmManager alarmManager;

  Signal(final @NonNull String address) {
    target = address;
    payload = new HashMap<>();
  }

  public Signal putParam(final String key, final @Nullable String value) {
    // A null value removes the key, so getParam then returns empty and this method never stores a
    // null.
    if(null != value) payload.put(key, value);
    else payload.remove(key);
    return this;
  }

  public Optional<String> getParam(final String key) {
    return Optional.ofNullable(payload.get(key));
  }

  public Signal schedule(final Instant when) {
    // Requires an attached manager, set by createSignal or on delivery through signals();
    // otherwise this dereference throws a NullPointerException.
    alarmManager.schedule(this, when);
    return this;
  }

  public Signal cancel() {
    alarmManager.cancel(this);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if(this == o) return true;
    if(o == null || getClass() != o.getClass()) return false;

    Signal signal = (Signal) o;

    return target.equals(signal.target) && payload.equals(signal.payload);
  }

  @Override
  public int hashCode() {
    return Objects.hash(target, payload);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("target", target)
        .add("payload", payload)
        .add("alarmManager", alarmManager)
        .toString();
  }

  Signal setAlarmManager(final AlarmManager alarmManager) {
    this.alarmManager = alarmManager;
    return this;
  }
}
