package com.calravel.pma.feature.allegsw.membership.view;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.InitialActivity;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Member login from the menu: the membership site's login page hands the signed-in account back (its script,
 * which a WebView runs on the device), and the membership service lets an active member in and keeps them;
 * a lapsed account is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AllegswMembershipLoginTest {

    @Test
    public void activeMemberIsWelcomedAndKeptLapsedAccountIsRefused() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        final App app = (App) RuntimeEnvironment.getApplication();
        MainMenu.tap(main, R.string.allegsw__navigation_menu_login_title);
        // Robolectric records started activities without running them, so each screen is built
        // from its intent.
        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AllegswMembershipLoginActivity.class.getName(), started.getComponent().getClassName());
        final AllegswMembershipLoginActivity login =
                Robolectric.buildActivity(AllegswMembershipLoginActivity.class, started).setup().get();

        signInOnPage(login, "lapsed@ktsu.example", "lapsed-in");
        final String denied = app.getString(R.string.allegsw__msg_access_denied);
        final Dialog refusal = AppRun.waitFor(() -> {
            final Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && MainMenu.withText(d.getWindow().getDecorView(), denied) != null ? d : null;
        }, Duration.ofSeconds(30));
        assertNotNull("a lapsed account is refused", refusal);
        // After a refusal no account is kept: the username is empty.
        assertEquals("", AllegswLoginIntegration.getUsername());
        refusal.dismiss();

        final String account = signInOnPage(login, "member@ktsu.example", "member-in");
        assertEquals(app.getString(R.string.allegsw__msg_access_granted),
                AppRun.waitFor(ShadowToast::getTextOfLatestToast, Duration.ofSeconds(30)));
        assertEquals(account, AllegswLoginIntegration.getUsername());
        assertTrue(AllegswLoginIntegration.isAuthorized(app));
        // A scheduled alarm aimed at the starting screen is how the app starts anew for the
        // member.
        final ShadowAlarmManager.ScheduledAlarm restart = AppRun.waitFor(
                () -> shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm(), Duration.ofSeconds(5));
        assertNotNull("the app starts anew for the member", restart);
        assertEquals(InitialActivity.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * The login view's web login, as the listener signs in on its page: the page is loaded, the script is
     * injected once it has, and, as the script does, the account on the signed-in page is handed to the
     * screen's JavaScript interface; the screen's result goes back to the login view. Gives the account.
     */
    private static String signInOnPage(AllegswMembershipLoginActivity login, String email, String password)
            throws IOException {
        login.findViewById(R.id.login_button).performClick();
        // Started for a result, which is fed back by hand at the end.
        final Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(AllegswMembershipWebLoginActivity.class.getName(), started.getComponent().getClassName());
        final AllegswMembershipWebLoginActivity web =
                Robolectric.buildActivity(AllegswMembershipWebLoginActivity.class, started).setup().get();
        // The WebView is the only view the screen puts in its content.
        final WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        final String url = login.getString(R.string.allegsw__login_page_url);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // Calls the client as the WebView would once the page has loaded; the screen answers by
        // loading a javascript: url.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        final String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:") && script.contains("AndroidInterface.onDataFound("));

        // The account comes from the page itself, then goes to the interface just as the injected
        // script would hand it over.
        final String account = accountOnPage(url, email, password);
        ((AllegswMembershipWebLoginActivity.AndroidInterface) shadowOf(page).getJavascriptInterface("AndroidInterface"))
                .onDataFound(account);
        assertTrue("the web login closes with the account", web.isFinishing());
        // Activity results are not delivered between built activities, so the web login's code and
        // intent are passed back here.
        shadowOf(login).receiveResult(started, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return account;
    }

    /** The account that the page's script reads once the listener has signed in on the page: its meta tag. */
    private static String accountOnPage(String url, String email, String password) throws IOException {
        // With output enabled the connection sends a POST to the login page.
        final HttpURLConnection form = (HttpURLConnection) new URL(url).openConnection();
        form.setDoOutput(true);
        form.getOutputStream().write(("email=" + email + "&password=" + password).getBytes(UTF_8));
        // Captures the account-number meta tag's content; no match means the sign-in on the page
        // failed.
        final Matcher meta = Pattern.compile("<meta name=\"account-number\" content=\"([^\"]+)\"")
                .matcher(new String(form.getInputStream().readAllBytes(), UTF_8));
        assertTrue(email + " signs in on the page", meta.find());
        return meta.group(1);
    }
}
