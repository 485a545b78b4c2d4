/*
 * Checks that AppStrings.format puts the app's name, KTSU under BaseApp, in place of each
 * %%AppName, and leaves a lone percent sign as it is.
 */
package com.calravel.pra.common;

import static org.junit.Assert.assertEquals;

import com.calravel.commons.android.app.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AppStringsTest {

    @Test
    public void putsTheAppNameInPlaceOfItsVariable() {
        // Both occurrences are replaced, not just the first.
        assertEquals("KTSU notifications: KTSU", AppStrings.format("%%AppName notifications: %%AppName"));
        // A trailing % that does not start the variable is not read as a format specifier.
        assertEquals("Notifications 100%", AppStrings.format("Notifications 100%"));
    }
}
