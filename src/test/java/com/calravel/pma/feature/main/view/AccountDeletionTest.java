package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.helpandsupport.HelpAndSupportTest;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account settings (Help and support): a confirmed deletion puts the request in the app's cloud storage, revokes the
 * Facebook and Google sign-ins and closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {

    @Test
    public void confirmedDeletionUploadsTheRequestAndClosesTheApp() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        final HelpAndSupportFragment help = MainMenu.open(main, R.string.menu_help_and_support_title, HelpAndSupportFragment.class);
        // The item is matched by its exact title text.
        HelpAndSupportTest.clickItem((RecyclerView) help.requireView(), main.getString(R.string.help_and_support_account_settings_title));
        final Fragment settings = MainMenu.shown(main, AccountSettingsFragment.class);
        assertNotNull("the account settings open", settings);

        // After a reset, getLatestDialog can only return the dialog this click opens.
        ShadowDialog.reset();
        settings.requireView().findViewById(R.id.button_account_delete).performClick();
        final Dialog confirmation = AppRun.waitFor(ShadowDialog::getLatestDialog, Duration.ofSeconds(10));
        assertNotNull("the deletion asks to be confirmed", confirmation);
        ((AlertDialog) confirmation).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the request, named by the station group and the account, in the bucket of res/values/firebase.xml
        final File request = new File(main.getFilesDir(), "firebase-storage/" + main.getString(R.string.google_storage_bucket)
                + "/AccountDeletionRequest_" + StationService.stationGroupId(main).getAsInt() + "_" + AppRun.EMAIL + ".json");
        // The upload finishes asynchronously, so the test waits for the file.
        assertNotNull("the deletion request is uploaded", AppRun.waitFor(() -> request.isFile() ? request : null, Duration.ofSeconds(30)));
        // The app closes only after the upload, which is checked first.
        assertNotNull("the app closes", AppRun.waitFor(() -> main.isFinishing() ? true : null, Duration.ofSeconds(30)));
        // the sign-ins are revoked: Facebook's (nobody signed in with it) and then Google's, which Play services
        // (not on this device) refuse
        final List<ShadowLog.LogItem> failures = ShadowLog.getLogsForTag("AccountDeleteUseCase");
        // Exactly one failure is logged under this tag: Facebook's revocation logs none, Google's
        // logs an ApiException.
        assertEquals(1, failures.size());
        // The message shows the throwable when the type differs.
        assertTrue(String.valueOf(failures.get(0).throwable), failures.get(0).throwable instanceof ApiException);
    }

    /** When the request can't be uploaded, the app stays open and says that the deletion failed. */
    @Test
    public void failedUploadKeepsTheAppOpenAndSaysSo() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        // a folder in the request's place, where the storage keeps it (the files of FirebaseApp's context: the
        // process's first app, as FirebaseApp outlives a test), with no request of an earlier test: it can't be written
        final File request = new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage/"
                + main.getString(R.string.google_storage_bucket)
                + "/AccountDeletionRequest_" + StationService.stationGroupId(main).getAsInt() + "_" + AppRun.EMAIL + ".json");
        // mkdirs returns false when the path already exists. A request file left by the first test
        // is removed so the assert holds.
        request.delete();
        assertTrue(request.mkdirs());
        final HelpAndSupportFragment help = MainMenu.open(main, R.string.menu_help_and_support_title, HelpAndSupportFragment.class);
        HelpAndSupportTest.clickItem((RecyclerView) help.requireView(), main.getString(R.string.help_and_support_account_settings_title));
        final Fragment settings = MainMenu.shown(main, AccountSettingsFragment.class);

        ShadowDialog.reset();
        // After a reset, the latest toast can only come from this deletion.
        ShadowToast.reset();
        settings.requireView().findViewById(R.id.button_account_delete).performClick();
        final Dialog confirmation = AppRun.waitFor(ShadowDialog::getLatestDialog, Duration.ofSeconds(10));
        ((AlertDialog) confirmation).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waiting for either outcome lets the test end; the asserts below then tell which one
        // happened.
        assertNotNull("the deletion ends", AppRun.waitFor(
                () -> main.isFinishing() || ShadowToast.getTextOfLatestToast() != null ? true : null, Duration.ofSeconds(30)));
        assertFalse("the app stays open", main.isFinishing());
        assertEquals("Account deletion failed. Please try again.", ShadowToast.getTextOfLatestToast());
        // A failed upload must not mark the deletion as requested.
        assertFalse(App.getSettings().isAccountDeletionRequested());
    }
}
