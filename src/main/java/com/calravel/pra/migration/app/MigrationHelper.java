/*
 * Shows a dialog inviting the user to install another app when the model supplies a non-empty
 * application id. The static check entry wraps the given activity in a helper that acts as both
 * presenter and view. checkMigration reads the id through the app-wide model and, if it is
 * present, shows the prompt. The prompt's install button opens that id's store page.
 */
package com.calravel.pra.migration.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pra.migration.Migration;

public class MigrationHelper implements Migration.View, Migration.Presenter {

    private final Context mContext;

    private MigrationHelper(final Context context) {
        mContext = context;
    }

    public static void check(final Activity context) {
        new MigrationHelper(context).checkMigration();
    }

    @Override
    public void showMigrationPrompt(final String newApplicationId) {
        new AlertDialog.Builder(mContext)
            .setMessage(R.string.migration__prompt)
            .setPositiveButton(R.string.migration__install, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    openPlayStore(newApplicationId);
                }
            })
            .show();
    }

    @Override
    public void checkMigration() {
        String newApplicationId = App.ctx().model().migration().getNewApplicationId();
        if (LangUtils.isNotEmpty(newApplicationId)) {
            showMigrationPrompt(newApplicationId);
        }
    }

    void openPlayStore(final String newApplicationId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + newApplicationId));
        mContext.startActivity(intent);
    }

}
