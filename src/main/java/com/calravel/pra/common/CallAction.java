/*
 * Places a phone call to a fixed number once the CALL_PHONE permission is granted.
 */
package com.calravel.pra.common;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calravel.commons.android.app.Permissions;

public class CallAction {

  private final String mPhone;

  public CallAction( String phone ) {
    mPhone = phone;
  }

  /**
   * The context must be an Activity or the cast throws ClassCastException; the call is started
   * only when the permission request succeeds.
   */
  public void perform(Context context ) {
    final Activity activity = (Activity) context;
    Permissions.askFor( permission.CALL_PHONE )
               .on( activity )
               .subscribe( () -> onSuccess( activity ) );

  }
  private void onSuccess(final Activity activity ) throws SecurityException {
    Intent intent = new Intent( Intent.ACTION_CALL );
    intent.setData(Uri.parse("tel:" + mPhone));
    activity.startActivity(intent);
  }

}
