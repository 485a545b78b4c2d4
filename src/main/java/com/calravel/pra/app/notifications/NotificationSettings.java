/*
 * Checks whether the app's notifications are enabled at app, channel and channel-group level, and
 * can show a dialog whose button opens the system notification settings for this package.
 * areNotificationsFullyEnabled answers the query, while promptUserToChangeNotificationSettings
 * leads into openSystemNotificationSettings, which picks the intent by API level. All methods are
 * static and keep no state.
 */
package com.calravel.pra.app.notifications;

import static android.app.NotificationManager.IMPORTANCE_NONE;
import static androidx.core.app.NotificationManagerCompat.from;
import static com.calravel.pra.common.AppStrings.format;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.calravel.R;

/**
 * Operations above notification settings.
 */
public class NotificationSettings {

  private static final String TAG = "NotificationSettings";

  /**
   * Returns false at the first disabled item it finds: the app-wide switch first, then, on API 26
   * and above, every channel in turn. Below API 26 only the app-wide switch counts, because
   * channels do not exist there.
   */
  public static boolean areNotificationsFullyEnabled( final Context context ) {
    final NotificationManagerCompat notificationManager = from(context);

    // Check if notifications are enabled
    if ( !notificationManager.areNotificationsEnabled() ) {
      return false;
    }

    // Check if all notification channels are enabled
    if ( VERSION.SDK_INT >= VERSION_CODES.O) {
      for ( final NotificationChannel channel : notificationManager.getNotificationChannels()) {
        if ( !isChannelFullyEnabled( notificationManager, channel) ) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * A channel counts as off when its importance is IMPORTANCE_NONE or, on API 28 and above, when
   * the group lookup returns a group that is blocked; when no group comes back, importance alone
   * decides.
   */
  private static boolean isChannelFullyEnabled(final NotificationManagerCompat notificationManager, final NotificationChannel channel ) {
    if ( channel.getImportance() == IMPORTANCE_NONE ) {
      return false;
    }
    if ( VERSION.SDK_INT >= VERSION_CODES.P) {
      final NotificationChannelGroup group = notificationManager.getNotificationChannelGroup(channel.getGroup() );
      if ( group != null && group.isBlocked() ) {
        return false;
      }
    }
    return true;
  }

  /**
   * The dialog is cancelable and only the positive button navigates, so dismissing it leaves the
   * settings untouched.
   */
  public static void promptUserToChangeNotificationSettings(final Context context) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(format(context.getString(R.string.messaging_service_notification)));
    builder.setMessage(context.getString(R.string.messaging_service_settings_dlg_description));
    builder.setPositiveButton(context.getString(R.string.messaging_service_settings_dlg_button), (dialog, which) -> {
      NotificationSettings.openSystemNotificationSettings( context );
    });
    builder.setCancelable(true);
    builder.show();
  }


  public static void openSystemNotificationSettings( final Context context ) {
    openSystemNotificationSettings( context, context.getPackageName() );
  }

  private static void openSystemNotificationSettings( final Context context, final String packageName ) {
    // At exactly API 26 the intent starts without FLAG_ACTIVITY_NEW_TASK, and later levels add
    // that flag; below API 26 neither branch runs and nothing opens.
    if ( VERSION.SDK_INT == VERSION_CODES.O ) {
      final Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
      context.startActivity(intent);
    } else if ( VERSION.SDK_INT > VERSION_CODES.O) {
      final Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }



}
