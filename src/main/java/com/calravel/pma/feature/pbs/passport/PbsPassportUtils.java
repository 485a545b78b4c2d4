/*
 * Opens the PBS Passport learn-more page: the URL comes from a string resource and is handed to
 * whatever app handles a view intent for it.
 */
package com.calravel.pma.feature.pbs.passport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;

public class PbsPassportUtils {
    public static void startLearnMore(Context ctx) {
        final String url = Ctx.resString(R.string.pbsPassportLearnMoreUrl);
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ctx.startActivity(intent);
    }
}
