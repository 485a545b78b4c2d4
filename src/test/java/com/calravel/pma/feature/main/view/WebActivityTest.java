/*
 * Starts the web screen through WebActivity.startActivity from the main activity and takes the
 * recorded intent. It builds that activity with Robolectric and checks that its web view loaded
 * the given URL and that the action bar shows the given title.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.calravel.R;
import com.calravel.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web page opens in {@link WebActivity} as the app opens it (a notification's link, an in-app link). */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void webPageOpensWithItsTitle() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        final String url = "https://media.ktsu.example/news/flood-plan";
        // Under Robolectric this only records the intent, so the activity is built from it by hand
        // below.
        WebActivity.startActivity(main, Uri.parse(url), "City council passes the flood plan");

        final Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        final WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        final WebView page = web.findViewById(R.id.webView);
        // The web view's last loaded URL must match the input string exactly.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("City council passes the flood plan", web.getSupportActionBar().getTitle().toString());
    }
}
