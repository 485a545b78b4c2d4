/*
 * Receives the alarm broadcasts scheduled through AlarmManagerContext and passes the intent's data
 * Uri to the shared context for decoding and delivery.
 */
package com.calravel.pma.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
  private final static String TAG = "AlarmReceiver";

  @Override
  public void onReceive(final Context context, final Intent intent) {
    final AlarmManagerContext ctx = AlarmManagerContext.getSharedInstance(context);
    final Uri data = intent.getData();
    // An intent without data carries no signal, so it is logged and dropped.
    if(data == null) {
      Log.w(TAG, "Received null data.");
      return;
    }

    ctx.postReceivedSignal(data);
  }
}
