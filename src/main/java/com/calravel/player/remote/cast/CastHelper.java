/*
 * Checks whether casting can be used by querying Google Play services availability and then
 * obtaining the shared Cast context, turning any failure there into a logged warning and an empty
 * result.
 */
package com.calravel.player.remote.cast;

import android.content.Context;
import android.util.Log;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.calravel.commons.android.app.BaseApp;

public class CastHelper {
    private static final String TAG = "CastHelper";

    /**
     * Checks if GooglePlay app is available and that cast context can be obtained.
     */
    public static boolean isCastOk() {
        final BaseApp application = BaseApp.getInstance();
        // The Play services check runs first, so the Cast context is only requested once services
        // report success.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS
                && getCastContext(application).isPresent();
    }

    public static Optional<CastContext> getCastContext(Context context) {
        // Any exception thrown while getting the shared instance is logged and becomes an empty
        // Optional instead of reaching the caller.
        return Exceptional.of(() -> CastContext.getSharedInstance(context))
                .ifException(e -> Log.w(TAG, "Can't get cast context: " + e.getMessage()))
                .getOptional();
    }
}
