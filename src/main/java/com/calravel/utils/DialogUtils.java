/*
 * Builds and shows Android dialogs: plain title-and-message alerts with one dismiss button, an
 * indeterminate progress spinner, and two yes/no dialogs that turn a station's donation data into
 * an SMS compose screen or a phone call. Titles and most texts are resolved through the
 * application context, but each dialog is built on the caller's context, so that context must be
 * able to host a window. showDialog and both donation dialogs catch any exception from show() and
 * print it, so a dialog that cannot be displayed is dropped without reaching the caller.
 */
package com.calravel.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calravel.App;
import com.calravel.R;
import com.calravel.exception.NetworkException;
import com.calravel.pra.common.CallAction;
import com.calravel.rbm.data.Station;

public class DialogUtils {

    public static void showErrorDialog(Context context, String error) {
        showDialog(context, getString(R.string.error_prefix), error);
    }

    public static void showErrorDialog(Context context, int error) {
        showErrorDialog(context, getString(error));
    }

    public static void showNoNetworkDialog(final Context context) {
        showDialog(context, getString(R.string.no_network_title), getString(R.string.no_network_description));
    }

    public static void showErrorDialog(Context context, Throwable ex) {
        // There is no return after the no-network dialog, so a NetworkException opens that dialog
        // and then also the generic error dialog with the exception's message; a null throwable
        // gets the unknown-error text instead.
        if (ex instanceof NetworkException) {
            showNoNetworkDialog(context);
        }
        showErrorDialog(context, ex == null ? getString(R.string.unknown_error) : ex.getMessage());
    }

    public static void showAlertDialog(Context context, String alert) {
        showDialog(context, getString(R.string.alert), alert);
    }

    public static void showInfoDialog(Context context, String info) {
        showDialog(context, getString(R.string.info), info);
    }

    public static void showDialog(Context context, int titleResId, int messageResId) {
        showDialog(context, getString(titleResId), getString(messageResId));
    }

    public static void showDialog(final Context cont, String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(cont);
        dialogBuilder.setTitle(title);
        // Cancelable, so the back key also dismisses it; the single OK button sits in the negative
        // slot and only cancels the dialog.
        dialogBuilder.setMessage(message).setCancelable(true)
                .setNegativeButton(cont.getString(R.string.dialog_utils_ok), (dialog, id) -> dialog.cancel());
        AlertDialog alert = dialogBuilder.create();
        // show() can throw when the context's window is no longer usable; the failure is printed
        // and the dialog is discarded.
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always resolves against App.ctx(), not the caller's context, so these strings come from the
     * application's resources.
     */
    private static String getString(int resourceId) {
        return App.ctx().getString(resourceId);
    }

    public static ProgressDialog showProgressDialog(Context context) {
        // Uses the four-argument ProgressDialog.show, which is not cancelable by the user, so the
        // caller must keep the returned dialog and dismiss it itself.
        return ProgressDialog.show(context, "", context.getString(R.string.progress_message), true);
    }

    public static void showDonationDialog(final Station currentStation, final Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(DialogUtils.getString(R.string.popup_donation_title));
        // The message shown is the station's donation text; the SMS number and body are read only
        // when the user taps yes.
        alertDialog.setMessage(currentStation.getSmsDonationText());
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, DialogUtils.getString(R.string.dialog_yes), (dialog, which) -> {
            String smsNumber = currentStation.getSmsDonationNumber();
            // The number becomes the scheme-specific part of an "sms" URI, so ACTION_VIEW opens a
            // messaging app addressed to it; the "sms_body" extra pre-fills the message text.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", smsNumber, null));
            sendIntent.putExtra("sms_body", currentStation.getSmsDonationMessage());
            try {
                // If no installed app handles the intent, the catch below swallows
                // ActivityNotFoundException and the tap does nothing.
                context.startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                // No app available to send it; ignore it.
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, DialogUtils.getString(R.string.dialog_no), (dialog, which) -> {
            // Nothing
        });
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDonationPhoneDialog(final Station currentStation, final Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(DialogUtils.getString(R.string.popup_donation_phone));
        // The call_alert resource is used as a format string, with the donation phone number as
        // its one argument.
        alertDialog.setMessage(String.format(DialogUtils.getString(R.string.call_alert), currentStation.getDonationPhone()));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, DialogUtils.getString(R.string.dialog_yes), (dialog, which) ->
                new CallAction(currentStation.getDonationPhone()).perform(context));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, DialogUtils.getString(R.string.dialog_no), (dialog, which) -> {
            // Nothing
        });
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
