/*
 * Obtains location fixes from the platform LocationManager. On subscription, location() requests
 * updates from each enabled provider in turn on a Handler, 5 seconds apart. It also arms a
 * 15-second timeout that the first fix cancels, and unregisters everything on dispose. If an
 * activity was supplied, a missing-provider error can show a dialog once per location() observable
 * offering the system location settings, and the stream is retried when that screen emits its
 * result. Every fix is also stored as the shared last known location.
 */
package com.calravel.commons.android.location;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calravel.commons.R;
import com.calravel.commons.android.app.ActivityResult;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.rx.RetryResolution;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

class AndroidLocationProvider extends LocationProvider {
    private static final String E_TIMEOUT = "No result from any location provider";
    private static final String E_PROVIDER_NOT_FOUND = "Provider not found";
    private static final String E_LOCATION_SERVICE_NOT_FOUND = "Location service not found";
    private static final String E_SETTINGS_DECLINED = "Settings declined";

    /**
     * May be null, in which case location() returns the stream without the settings recovery.
     */
    private final FragmentActivity mActivity;

    AndroidLocationProvider(FragmentActivity fragmentActivity) {
        mActivity = fragmentActivity;
    }

    @Override
    public Observable<Location> location() {
        return Observable.create(AndroidLocationProvider::setupProvider)
                .compose(this::setupRecovery);
    }

    /**
     * Runs on every subscription. A null LOCATION_SERVICE fails the stream with
     * E_LOCATION_SERVICE_NOT_FOUND.
     */
    private static void setupProvider(ObservableEmitter<Location> emitter) {
        getService().ifPresentOrElse(
                ls -> onService(ls, emitter),
                err(emitter, E_LOCATION_SERVICE_NOT_FOUND)
        );
    }

    private static Optional<LocationManager> getService() {
        return Optional.ofNullable((LocationManager) BaseApp.getInstance().getSystemService(Context.LOCATION_SERVICE));
    }

    private static void onService(LocationManager lm, ObservableEmitter<Location> emitter) {
        // GPS and network must both be enabled. Otherwise the stream fails with
        // E_PROVIDER_NOT_FOUND, which is the exact message recover matches before offering
        // settings.
        if (isMainProvidersEnabled(lm)) {
            // The no-argument Handler binds to the subscribing thread's Looper, so subscription
            // must happen on a thread that has one.
            var handler = new Handler();
            var token = new Object(); // to be able to cancel scheduled tasks
            Runnable timeout = err(emitter, new TimeoutException(E_TIMEOUT));
            var listener = createAdapter(emitter, () -> handler.removeCallbacks(timeout, token));

            // Enabled providers, in the order GPS, PASSIVE, NETWORK, are paired with times now,
            // now+5s, now+10s. With all three enabled, NETWORK is requested at now+10s; with
            // PASSIVE disabled, it is requested at now+5s. findLast only drains the lazy stream so
            // every peek runs, and it reports E_PROVIDER_NOT_FOUND if nothing was paired.
            Stream.zip(getAllProviders(lm), getDelays(), Tuple::of)
                    .peek(p -> handler.postAtTime(() -> lm.requestLocationUpdates(p.get1(), 0, 0, listener), token, p.get2()))
                    .findLast()
                    .executeIfAbsent(err(emitter, E_PROVIDER_NOT_FOUND));

            handler.postAtTime(
                    timeout,
                    token, SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(15));

            // Disposal unregisters the listener from every provider and drops any request or
            // timeout still queued under token.
            emitter.setCancellable(() -> {
                lm.removeUpdates(listener);
                handler.removeCallbacksAndMessages(token);
            });
        } else {
            err(emitter, E_PROVIDER_NOT_FOUND).run();
        }
    }

    private static boolean isMainProvidersEnabled(LocationManager lm) {
        return Stream.of(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .allMatch(lm::isProviderEnabled);
    }

    private static Stream<String> getAllProviders(LocationManager lm) {
        return Stream.of(LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .filter(lm::isProviderEnabled);
    }

    /**
     * An endless series of instants 5 seconds apart, starting now, on the uptimeMillis clock that
     * postAtTime expects.
     */
    private static Stream<Long> getDelays() {
        return Stream.iterate(SystemClock.uptimeMillis(), p -> p + TimeUnit.SECONDS.toMillis(5));
    }

    private static LocationListener createAdapter(ObservableEmitter<Location> os, Runnable onLocation) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Clears the pending timeout before emitting. Later fixes repeat the call, which
                // does nothing once the timeout has been removed.
                onLocation.run();
                os.onNext(location);
                // Writes to the static field shared with every LocationProvider.
                setLastKnown(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
        };
    }

    private Observable<Location> setupRecovery(Observable<Location> ops) {
        return mActivity != null ? ops.retryWhen(recover(mActivity)) : ops;
    }

    private static RetryResolution recover(FragmentActivity activity) {
        // One counter per location() observable, so the settings dialog is offered at most once. A
        // second E_PROVIDER_NOT_FOUND, for example after the user returns from settings without
        // enabling providers, ends the stream.
        var triggered = new AtomicInteger(0);

        // Timeouts, a missing location service and a declined dialog are all passed on as errors.
        return ops -> ops.flatMap(e -> E_PROVIDER_NOT_FOUND.equals(e.getMessage()) && triggered.incrementAndGet() == 1
                ? openSettings(activity)
                : Observable.error(e));
    }

    @SuppressLint("InlinedApi")
    private static Observable<ActivityResult> openSettings(FragmentActivity a) {
        // The negative button or cancelling the dialog fails with E_SETTINGS_DECLINED, which
        // recover then rethrows. The positive button completes, and only then is the deferred
        // settings screen launched. Whatever result that screen returns, its emission triggers the
        // retry.
        return Completable.create(ece -> new AlertDialog.Builder(a)
                .setMessage(a.getString(R.string.android_location_provider_settings_message))
                .setNegativeButton(a.getString(R.string.android_location_provider_cancel), (d, which) -> ece.onError(LangUtils.error(E_SETTINGS_DECLINED)))
                .setOnCancelListener(d -> ece.onError(LangUtils.error(E_SETTINGS_DECLINED)))
                .setPositiveButton(a.getString(R.string.android_location_provider_ok), (d, which) -> ece.onComplete())
                .show())
                .andThen(Single.defer(() -> Ctx.startActivityForResult(a, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))))
                .toObservable();
    }

    /**
     * The err helpers return Runnables, so an error can be passed as an Optional fallback, posted
     * to the Handler or run directly.
     */
    private static Runnable err(ObservableEmitter<Location> o, String message) {
        return () -> o.onError(LangUtils.error(message));
    }

    private static Runnable err(ObservableEmitter<Location> o, Throwable e) {
        return () -> o.onError(e);
    }
}
