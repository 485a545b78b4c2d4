/*
 * Opens the login screen from the menu and submits the account's email with a wrong password,
 * expecting a dialog that carries the login error text. It then submits the right password and
 * expects no dialog and a label reading the logged-in text followed by the email. Both attempts
 * use the same fields and login button. The dialog shadow is reset before the first attempt and
 * again after it, so a leftover refusal cannot pass as the answer to the second attempt.
 */
package com.calravel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Log in from the menu: the server refuses a wrong password, and takes the account's own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LoginFragmentTest {

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        final MainActivity activity = AppRun.startToMainScreen().get();
        final LoginFragment login = MainMenu.open(activity, R.string.menu_login_title, LoginFragment.class);
        final EditText name = login.requireView().findViewById(R.id.login_name);
        final EditText password = login.requireView().findViewById(R.id.password);

        name.setText(AppRun.EMAIL);
        // Prefixing the account's password keeps the wrong one different from the right one
        // whatever PASSWORD holds.
        password.setText("not-" + AppRun.PASSWORD);
        ShadowDialog.reset();
        login.requireView().findViewById(R.id.login_button).performClick();
        final Dialog refusal = AppRun.waitFor(ShadowDialog::getLatestDialog, Duration.ofSeconds(30));
        assertNotNull("a wrong password is refused", refusal);
        // The error text doubles as the assertion message, and the dialog's whole view tree is
        // searched for a view showing it.
        assertNotNull(activity.getString(R.string.login_error_message),
                MainMenu.withText(refusal.getWindow().getDecorView(), activity.getString(R.string.login_error_message)));
        refusal.dismiss();
        ShadowDialog.reset();

        password.setText(AppRun.PASSWORD);
        login.requireView().findViewById(R.id.login_button).performClick();
        // The password field being emptied is taken as the sign that the login finished; until
        // then the lambda answers null, so waitFor keeps polling.
        AppRun.waitFor(() -> password.getText().length() == 0 ? true : null, Duration.ofSeconds(30));
        assertNull("the right password logs in", ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.login_logged_in_as) + " " + AppRun.EMAIL,
                ((TextView) login.requireView().findViewById(R.id.txt2)).getText().toString());
    }
}
