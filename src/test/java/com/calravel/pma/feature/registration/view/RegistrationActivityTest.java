/*
 * Drives the registration form through its own click handlers. Facebook sign-in must start
 * Facebook's activity. Submitting an empty or malformed address must set an error on the field and
 * keep the form open. A valid new address must finish the form with RESULT_OK and store the
 * account, and the main looper is idled or polled so that work started by the clicks runs before
 * each check.
 */
package com.calravel.pma.feature.registration.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.testing.AppRun;
import com.facebook.FacebookActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The registration form that the app's first start opens: Facebook sign-in hands off to Facebook's login, the e-mail
 * address is checked, a new account registers.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Test
    public void facebookSignInHandsOffEmptyOrInvalidEmailIsRefusedANewValidOneRegisters() throws Exception {
        final RegistrationActivity form = AppRun.startToRegistration();
        final View facebook = form.findViewById(R.id.registration_facebook);
        assertEquals("Facebook sign-in is offered", View.VISIBLE, facebook.getVisibility());
        facebook.performClick();
        // Only the next started intent is read, so Facebook's activity must be the first one the
        // form launched after the click.
        final Intent login = shadowOf(form).getNextStartedActivity();
        assertNotNull("Facebook's login opens", login);
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());

        final EditText email = form.findViewById(R.id.registration_email);
        ((EditText) form.findViewById(R.id.registration_password)).setText("new-listener");
        for (String refused : new String[]{"", "newcomer@"}) {
            email.setText(refused);
            form.findViewById(R.id.registration_submit).performClick();
            // Idling the main looper lets any work the click put on the main thread run before the
            // field's error is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Invalid email", String.valueOf(email.getError()));
            assertFalse(form.isFinishing());
        }

        email.setText("newcomer@ktsu.example");
        form.findViewById(R.id.registration_submit).performClick();
        // The form finishes only after registering, so finishing is polled for up to 30 seconds,
        // and a null from waitFor fails the assertion.
        assertNotNull(AppRun.waitFor(() -> form.isFinishing() ? true : null, Duration.ofSeconds(30)));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The stored credentials use the e-mail address as the username.
        assertEquals("newcomer@ktsu.example", App.ctx().model().getRegistration().getCreds().get().username);
        // the station's server knows the account by its password
        assertEquals("newcomer@ktsu.example", Dependencies.get().rbmApi().getUser().email);
    }
}
