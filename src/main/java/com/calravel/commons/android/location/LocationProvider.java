/*
 * Base type and factory for location sources, plus a process-wide last known fix. requestProvider
 * uses the Play Services implementation when the location library is present and the availability
 * code is SUCCESS. It uses the LocationManager implementation for any other code, or when the
 * library check fails. Both implementations write each emitted fix through setLastKnown.
 */
package com.calravel.commons.android.location;

import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.calravel.commons.android.gms.base.Gms;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public abstract class LocationProvider {
    private static final String TAG = "LocationProvider";

    /**
     * Null until some provider delivers its first fix.
     */
    private static Location sLastKnown;

    public static Single<LocationProvider> get() {
        // With no activity, the returned provider cannot show any settings or resolution UI on
        // failure.
        return requestProvider(null);
    }

    public static Single<LocationProvider> get(FragmentActivity activity) {
        return requestProvider(activity);
    }

    public abstract Observable<Location> location();

    public static Observable<Location> locations(FragmentActivity a) {
        return requestProvider(a).flatMapObservable(LocationProvider::location);
    }

    private static Single<LocationProvider> requestProvider(FragmentActivity activity) {
        return Gms.check(Gms.Component.LOCATION)
                .map(code -> code == ConnectionResult.SUCCESS
                        ? new PlayServicesLocationProvider(activity)
                        : new AndroidLocationProvider(activity))
                .onErrorReturnItem(new AndroidLocationProvider(activity));
    }

    public static Location getLastKnown() {
        return sLastKnown;
    }

    static void setLastKnown(Location location) {
        sLastKnown = location;
    }
}
