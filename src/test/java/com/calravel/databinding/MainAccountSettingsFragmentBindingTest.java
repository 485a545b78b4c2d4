/*
 * Inflates the account settings layout through its generated view binding under the app theme,
 * then checks that the e-mail text field is wired to its label and that the e-mail hint and both
 * account buttons show their English strings.
 */
package com.calravel.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import com.calravel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainAccountSettingsFragmentBindingTest {

    @Test
    public void inflatesTheAccountSettingsUnderTheAppTheme() {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

        // Inflating without a parent gives a detached view tree, which is enough to read the bound
        // views and their texts.
        MainAccountSettingsFragmentBinding vb =
                MainAccountSettingsFragmentBinding.inflate(LayoutInflater.from(ctx));

        // the Material text field takes the e-mail box and its hint
        assertSame(vb.email, vb.emailLabel.getEditText());
        assertEquals("E-mail", vb.emailLabel.getHint().toString());
        assertEquals("Log out", vb.buttonAccountLogout.getText().toString());
        assertEquals("Delete account", vb.buttonAccountDelete.getText().toString());
    }
}
