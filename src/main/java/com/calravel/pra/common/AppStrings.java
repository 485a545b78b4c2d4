package com.calravel.pra.common;

import android.content.Context;

import com.calravel.commons.android.app.Ctx;

/**
 * Texts that name the app: the station's strings may hold the app's name as the template
 * variable {@value #APP_NAME}, in the "%%Name" form of the app's other templates.
 */
public final class AppStrings {

  public static final String APP_NAME = "%%AppName";

  private AppStrings() {}

  /**
   * @return the text with every {@value #APP_NAME} replaced by the app's name (its launcher label)
   */
  public static String format( final String text ) {
    final Context context = Ctx.get();
    final CharSequence appName = context.getApplicationInfo().loadLabel( context.getPackageManager() );
    return text.replace( APP_NAME, appName );
  }
}
