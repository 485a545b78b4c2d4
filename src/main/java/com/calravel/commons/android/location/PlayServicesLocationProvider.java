/*
 * Streams high-accuracy updates from the fused location client. On subscription it checks the
 * device's location settings against the request. Updates start on the main looper only if that
 * check succeeds and the subscriber is still present; a failed check is forwarded as an error.
 * With an activity, Gms.recover turns a resolvable failure into the resolution screen and
 * resubscribes after an OK result. Disposal removes the update callback.
 */
package com.calravel.commons.android.location;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.android.gms.base.Gms;

import io.reactivex.rxjava3.core.Observable;

class PlayServicesLocationProvider extends LocationProvider {
    /**
     * May be null, which disables the Gms.recover retry.
     */
    private FragmentActivity mActivity;

    PlayServicesLocationProvider(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    public Observable<Location> location() {
        return mActivity != null ? locationImpl().retryWhen(Gms.recover(mActivity)) : locationImpl();
    }

    @SuppressLint("MissingPermission")
    private Observable<Location> locationImpl() {
        return Observable.create(ose -> {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(BaseApp.getInstance());
            LocationRequest lr = new LocationRequest();
            // Updates are requested roughly every 10 seconds, but may arrive as often as every 5
            // seconds.
            lr.setInterval(10000L);
            lr.setFastestInterval(5000L);
            lr.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationCallback callback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Only the newest location of each batch is emitted, and a null one is
                    // skipped.
                    Location loc = locationResult.getLastLocation();
                    if (loc != null) {
                        ose.onNext(loc);
                        LocationProvider.setLastKnown(loc);
                    }
                }

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    // ignore
                }
            };

            // Set before the asynchronous settings check, so disposal at any later point removes
            // the callback.
            ose.setCancellable(() -> client.removeLocationUpdates(callback));

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(lr);
            SettingsClient settings = LocationServices.getSettingsClient(BaseApp.getInstance());
            Task<LocationSettingsResponse> task = settings.checkLocationSettings(builder.build());

            task.addOnSuccessListener((OnSuccessListener<LocationSettingsResponse>) locationSettingsResponse -> {
                // The settings task completes asynchronously, so the disposed check keeps updates
                // from starting after the subscriber has gone.
                if (!ose.isDisposed()) {
                    client.requestLocationUpdates(lr, callback, Looper.getMainLooper());
                }
            });
            // A failed check, often a ResolvableApiException, is passed on so Gms.recover can
            // offer its resolution.
            task.addOnFailureListener(e -> {
                if (!ose.isDisposed()) {
                    ose.onError(e);
                }
            });
        });
    }


}
