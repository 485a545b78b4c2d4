/*
 * Asks Play's AppUpdateManager for the app's update info and starts Play's immediate update flow
 * on the activity, but only when the reported package equals the given name, an update is
 * available and the immediate type is allowed. Both listeners are bound to the activity, so Play
 * drops them once that activity stops. A failed query or a flow that can't start is only logged,
 * and checkVersion may simply be called again.
 */
package com.calravel.utils;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks Google Play whether a newer version of the app is published and, if so, offers it
 * with Play's update screen, which the user may accept or leave.
 */
public class UpdateChecker {

  private static final String TAG = "UpdateChecker";
  /**
   * The request code under which Play hands the update flow's result back to the activity's
   * onActivityResult.
   */
  private static final int REQUEST_CODE_UPDATE = 0x5EE;

  private final String packageName;
  private final Activity activity;

  public UpdateChecker(String packageName, Activity activity) {
    this.packageName = packageName;
    this.activity = activity;
  }

  public void checkVersion() {
    final AppUpdateManager manager = AppUpdateManagerFactory.create(activity.getApplicationContext());
    manager.getAppUpdateInfo()
        .addOnSuccessListener(activity, info -> {
          // All three checks must hold; an update allowed only as flexible, or info for another
          // package, starts nothing.
          if (packageName.equals(info.packageName())
              && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
              && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            Log.i(TAG, "Version " + info.availableVersionCode() + " of " + packageName + " is available");
            try {
              // Immediate type: Play shows its own update screen, which the user can accept or
              // leave.
              manager.startUpdateFlowForResult(info, activity,
                  AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), REQUEST_CODE_UPDATE);
            } catch (IntentSender.SendIntentException e) {
              Log.w(TAG, "Can't start the update", e);
            }
          }
        })
        .addOnFailureListener(activity, e -> Log.w(TAG, "Can't check for a new version", e));
  }
}
