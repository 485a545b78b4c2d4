package com.calravel.pma.common.alarm;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.MainThread;
import androidx.core.app.AlarmManagerCompat;
import androidx.core.content.ContextCompat;

import com.calravel.commons.extension.android.app.PendingIntents;
import com.calravel.commons.lang.LangUtils;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class AlarmManagerContext {

  private static final String TAG = "AlarmManagerContext";
  public static final String ALARM_URI_SCHEME = "alarm";
  private static AlarmManagerContext instance;

  /**
   * A PublishSubject keeps nothing, so a signal posted while no manager stream is subscribed is
   * dropped.
   */
  private final PublishSubject<Signal> eventBus = PublishSubject.create();

  private final Application app;
  final android.app.AlarmManager alarmManager;

  private AlarmManagerContext(final Application app) {
    this.app = app;
    alarmManager = Objects.requireNonNull(ContextCompat.getSystemService(app, android.app.AlarmManager.class));
  }

  public AlarmManager createManager(final String target) {
    // BUFFER holds emissions for a slow subscriber instead of failing; the filter compares targets
    // exactly, so case matters.
    final Flowable<Signal> flowable = eventBus.toFlowable(BackpressureStrategy.BUFFER)
                                              .filter(signal -> signal.target.equals(target));
    return new AlarmManager(this, target, flowable);
  }

  void schedule(final Signal signal, final Instant when) {
    // RTC_WAKEUP takes wall-clock epoch milliseconds and wakes the device for the alarm.
    AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, android.app.AlarmManager.RTC_WAKEUP,
        when.toEpochMilli(), createOperation(signal));
  }

  void cancel(final Signal signal) {
    alarmManager.cancel(createOperation(signal));
  }

  /**
   * The signal travels in the intent data rather than extras, and Android matches PendingIntents
   * by data, so cancelling with an equal signal rebuilds an intent matching the scheduled one.
   */
  PendingIntent createOperation(final Signal signal) {
    final Uri uri = toUri(signal);
    final Intent intent = new Intent(app, AlarmReceiver.class).setData(uri);
    return PendingIntents.getBroadcast(app, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  void postReceivedSignal(final Uri data) {
    eventBus.onNext(fromUri(data));
  }

  Signal fromUri(final Uri uri) {
    LangUtils.require(ALARM_URI_SCHEME.equalsIgnoreCase(uri.getScheme()), "scheme should be:" + ALARM_URI_SCHEME);
    LangUtils.require(app.getPackageName().equals(uri.getAuthority()), "authority should be app package id");
    LangUtils.require(!uri.getPathSegments().isEmpty(), "wrong path structure");

    final List<String> pathSegments = uri.getPathSegments();
    // with two path segments the target is the second one
    String target = pathSegments.get(pathSegments.size() == 2 ? 1 : 0);
    LangUtils.require(!target.isEmpty(), "target identifier name is empty");

    Signal signal = new Signal(target);
    for(String param: uri.getQueryParameterNames()) {
      signal.putParam(param, uri.getQueryParameter(param));
    }

    return signal;
  }

  Uri toUri(final Signal signal) {
    final Uri.Builder builder = new Uri.Builder()
                                .scheme(ALARM_URI_SCHEME)
                                .authority(app.getPackageName())
                                .appendPath(signal.target);

    for(Map.Entry<String, String> param: signal.payload.entrySet()) {
      builder.appendQueryParameter(param.getKey(), param.getValue());
    }
    return builder
        .build();
  }

  @MainThread
  public static AlarmManagerContext getSharedInstance(final Context context) {
    if(null == instance) {
      final Application app = (Application) context.getApplicationContext();
      instance = new AlarmManagerContext(app);
    }
    return instance;
  }
}
