/*
 * Checks with Robolectric that tapping the menu's donation item starts a VIEW intent for the
 * station's renewal page, and that the tap starts nothing when the stations the app knows have no
 * renewal url. Each test starts the app to its main screen, taps the item through MainMenu, then
 * idles the main looper so that work the tap posted has run before the started intents are read.
 */
package com.calravel.pma.app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's Support KTSU opens the station's renewal page (its renewal-url) in the browser. */
@RunWith(RobolectricTestRunner.class)
public class DonationTest {

    @Test
    public void donationOpensTheStationsRenewalPageInTheBrowser() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        // the device has a browser for web pages
        final ComponentName browser = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main");
        // An activity with an https VIEW filter is added to the shadow package manager, so the
        // device has something that can open a web page.
        final IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);

        MainMenu.tap(main, R.string.menu_donation_title);
        // Without idling, work that the tap posted may not have run yet, and no intent would be
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();

        // This takes one recorded started intent off the shadow's record, or gives null when none
        // is left.
        final Intent page = shadowOf(main).getNextStartedActivity();
        assertNotNull("the tap opens a page", page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://media.ktsu.example/pages/membership.html"), page.getData());
    }

    @Test
    public void donationOfAStationWithoutRenewalPageOpensNothing() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        // the stations that the app knows give no renewal-url
        App.ctx().model().getLiveSelectedStation().setRenewalUrl(null);
        App.ctx().model().getPrimaryStation().setRenewalUrl(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The start of the app records intents of its own, and these would make the final null
        // check fail.
        shadowOf(main).clearNextStartedActivities(); // the screens that the start opened

        MainMenu.tap(main, R.string.menu_donation_title);
        shadowOf(Looper.getMainLooper()).idle();

        // A null here means the tap started no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
