/*
 * Checks that the Play Services libraries are on the classpath and reads the device's availability
 * code. It also builds a retry policy that lets the user resolve Play Services errors through an
 * activity. check looks for a marker class for each Component and fails without querying
 * GoogleApiAvailability if any is missing. recover sends ResolvableApiException failures to
 * resolve, which launches the resolution intent and allows a resubscribe only when the activity
 * result is RESULT_OK.
 */
package com.calravel.commons.android.gms.base;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.annimon.stream.Stream;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.common.base.Joiner;
import com.calravel.commons.android.app.ActivityResult;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.lang.Reflections;
import com.calravel.commons.rx.RetryResolution;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import lombok.RequiredArgsConstructor;

public class Gms {
    private static final String TAG = "Gms";

    /**
     * With null or empty components, only BASE is checked. Components whose marker class cannot be
     * loaded are collected, so check(LOCATION) without the location library fails with "Missed
     * libs for: LOCATION", and the error is logged.
     */
    public static Single<Integer> check(Component... components) {
        var libs = Stream.of(LangUtils.isNotEmpty(components) ? components : new Component[]{Component.BASE})
                .filterNot(Component::isLibraryAdded)
                .toList();

        // The availability code is read when check is called, not when the Single is subscribed,
        // because Single.just takes an already computed value.
        return (libs.isEmpty() ? Single.just(getAvailabilityResult())
                : Single.<Integer>error(LangUtils.error("Missed libs for: " + Joiner.on(",").join(libs))))
                .doOnError(e -> Log.w(TAG, e))
                .doOnSuccess(r -> {});
    }

    private static int getAvailabilityResult() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(Ctx.get());
    }

    public static RetryResolution recover(FragmentActivity activity) {
        // Each resolvable error becomes one resolution attempt, and its success emission makes
        // retryWhen resubscribe. Any other error, or a resolution that does not end in RESULT_OK,
        // terminates the stream with an error.
        return ops -> ops.flatMap(e -> e instanceof ResolvableApiException ? resolve((ResolvableApiException) e, activity).toObservable()
                : Observable.error(e));
    }

    private static Single<ActivityResult> resolve(ResolvableApiException e, FragmentActivity activity) {
        return Ctx.startIntentSenderForResult(activity, e.getResolution().getIntentSender(), null, 0, 0, 0, null)
                .flatMap(r -> r.code == Activity.RESULT_OK ? Single.just(r) : Single.<ActivityResult>error(LangUtils.error("Settings not fixed")));
    }

    /**
     * Each constant names a class whose presence on the classpath shows that the matching library
     * is linked.
     */
    @RequiredArgsConstructor
    public enum Component {
        BASE("com.google.android.gms.common.GoogleApiAvailability"),
        LOCATION("com.google.android.gms.location.LocationServices"),
        ;

        public final String signatureClassName;

        @SuppressWarnings("ConstantConditions")
        public boolean isLibraryAdded() {
            return Reflections.isClassAvailable(signatureClassName);
        }
    }

}
