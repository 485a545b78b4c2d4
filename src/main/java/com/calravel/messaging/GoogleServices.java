/*
 * Static helpers over Google Play services and Firebase. Availability checks look up named string
 * resources in the app package and ask `GoogleApiAvailability` for the Play services status. Crash
 * reports go to Crashlytics only when a crash-reporting key resource exists, and that decision is
 * cached after the first check.
 */
package com.calravel.messaging;

import android.content.Context;
import android.util.Log;

import com.annimon.stream.Optional;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.calravel.App;

import java.util.Objects;

/**
 * <p>Facade to Google Play services and Firebase functionality.
 */
public final class GoogleServices {

  /**
   * Null until the first report, then it holds the cached result for the life of the process.
   */
  private static Boolean sCrashReportingEnabled;

  public static void reportCrash(Throwable throwable) {
    Log.w("GoogleServices", "Reporting issue...", throwable);
    if (isCrashReportingEnabled()) {
      Log.i("GoogleServices", "...reporting enabled");
      // The throwable is always logged locally first, whether or not it is sent to Crashlytics.
      FirebaseCrashlytics.getInstance().recordException(throwable);
    } else {
      Log.i("GoogleServices", "...reporting disabled");
    }
  }

  /**
   * @param context App context
   * @return {@code true} if a {@code google_api_key} resource exists and Google Play services are available.
   */
  public static boolean isAvailable(Context context) {
    return isKeysAvailable(context) && isApiAvailable(context);
  }

  /**
   * @return {@code true} if a {@code google_api_key} resource exists and Google Play services are available.
   * @deprecated use {@link #isAvailable(Context)}
   */
  @Deprecated
  public static boolean isAvailable() {
    App app = App.ctx();
    // Throws a `NullPointerException` with this message when the application context is not set.
    Objects.requireNonNull(app, "Use only within BaseApp infrastructure");
    return isAvailable(app);
  }

  public static boolean isKeysAvailable(Context context) {
    return getGoogleApiKey(context).isPresent();
  }

  public static boolean isApiAvailable(Context context) {
    // Any status other than `SUCCESS`, such as missing or outdated services, counts as
    // unavailable.
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        == ConnectionResult.SUCCESS;
  }

  public static FirebaseAnalytics analytic() {
    return FirebaseAnalytics.getInstance(App.ctx());
  }

  private static boolean isCrashReportingEnabled() {
    if (sCrashReportingEnabled != null) {
      return sCrashReportingEnabled;
    }
    // A zero resource id means the string resource is absent, so the resource's presence alone
    // enables reporting.
    sCrashReportingEnabled = getGoogleCrashReportingApiKey(App.ctx()) != 0;
    return sCrashReportingEnabled;
  }

  private static Optional<String> getGoogleApiKey(final Context ctx) {
    final int keyResId = getGoogleApiKeyResId(ctx);
    return keyResId == 0
        ? Optional.empty()
        : Optional.of(ctx.getResources().getString(keyResId));
  }

  private static int getGoogleApiKeyResId(Context ctx) {
    return getStringResId(ctx, "google_api_key");
  }

  private static int getGoogleCrashReportingApiKey(Context ctx) {
    return getStringResId(ctx, "google_crash_reporting_api_key");
  }

  private static int getStringResId(Context ctx, String stringResIdName) {
    // `getIdentifier` returns 0 when no string resource of that name exists in the app package.
    return ctx.getResources().getIdentifier(stringResIdName, "string", ctx.getPackageName());
  }

}
