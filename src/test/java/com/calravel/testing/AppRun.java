package com.calravel.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.InitialActivity;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.registration.view.RegistrationActivity;

import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start as on a device, for the tests of its screens: the launcher activity runs the initialization
 * against the server stand-in, the listener signs in on the registration screen (the stand-in's account
 * {@link #EMAIL} / {@link #PASSWORD}), and the main screen opens. Until the start is done the app closes any
 * other screen, so a screen's test starts here.
 */
public final class AppRun {
    public static final String EMAIL = "listener@ktsu.example";
    public static final String PASSWORD = "listen-in";

    /** The launcher activity of the last start, which waits for the registration form's result. */
    private static InitialActivity launcher;

    private AppRun() {
    }

    /** Starts the app from its launcher to {@link MainActivity}, which it returns created, started and resumed. */
    public static ActivityController<MainActivity> startToMainScreen() throws InterruptedException {
        final App app = (App) RuntimeEnvironment.getApplication();
        // Sets launcher, which receives the form's result below.
        final RegistrationActivity form = startToRegistration();
        ((EditText) form.findViewById(R.id.registration_email)).setText(EMAIL);
        ((EditText) form.findViewById(R.id.registration_password)).setText(PASSWORD);
        form.findViewById(R.id.registration_submit).performClick();
        // waitFor ends at the first non-null value, so false would end it at once; the supplier
        // gives null while the form is open.
        waitFor(() -> form.isFinishing() ? true : null, Duration.ofSeconds(30));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The two activities were built as separate controllers, so the form's result is handed to
        // the launcher here.
        shadowOf(launcher).receiveResult(form.getIntent(), Activity.RESULT_OK, null);

        // Up to 60 seconds for the initialization to finish; a timeout leaves main null and the
        // next line fails.
        final Intent main = waitFor(() -> shadowOf(app).getNextStartedActivity(), Duration.ofSeconds(60));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Starts the app from its launcher to the registration form that a first start opens, once the form shows. */
    public static RegistrationActivity startToRegistration() throws InterruptedException {
        final App app = (App) RuntimeEnvironment.getApplication();
        // the device has a WebView, which the splash screen checks before it opens the main screen
        final PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // the screen is locked, as when a phone is picked up (Robolectric's keyguard shadow rejects the app's
        // dismiss request without a callback when it is not)
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // the permissions that a device grants at install (Facebook's dialogs check the internet's)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        assertEquals(InitialActivity.class.getName(), launch.getComponent().getClassName());

        // Kept for startToMainScreen, which hands the registration result to this launcher.
        launcher = Robolectric.buildActivity(InitialActivity.class, launch).setup().get();

        // The initialization loads the station group on its own threads; on a first start the splash screen asks
        // the listener to sign in, then opens the main screen.
        final Intent registration = waitFor(() -> shadowOf(app).getNextStartedActivity(), Duration.ofSeconds(60));
        // getNextStartedActivity takes intents off the queue in start order, so the first one
        // started after the launcher must be the form.
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        final RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        // null until the form is visible, for the same reason as in startToMainScreen.
        waitFor(() -> form.findViewById(R.id.registration_form).getVisibility() == View.VISIBLE ? true : null,
                Duration.ofSeconds(30));
        return form;
    }

    /** The intent of the app's next started activity of that class (the ones started before it are passed over). */
    public static Intent started(Class<? extends Activity> activity) throws InterruptedException {
        return next(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity, activity);
    }

    /** The intent of the app's next started service of that class (the others, other apps' too, are passed over). */
    public static Intent startedService(Class<? extends Service> service) throws InterruptedException {
        return next(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedService, service);
    }

    private static Intent next(Supplier<Intent> started, Class<?> component) throws InterruptedException {
        final Intent intent = waitFor(() -> {
            // Drains the queue: intents that do not match are taken off and not put back, so a
            // later call cannot find them.
            for (Intent next; (next = started.get()) != null; ) {
                // Intents without a component, such as implicit ones, never match.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(component.getName())) {
                    return next;
                }
            }
            return null;
        }, Duration.ofSeconds(30));
        assertNotNull(component.getSimpleName() + " started", intent);
        return intent;
    }

    /** Runs the main looper (and lets the app's other threads run) until {@code what} gives something. */
    public static <T> T waitFor(Supplier<T> what, Duration timeout) throws InterruptedException {
        final long end = System.nanoTime() + timeout.toNanos();
        T value;
        // what is asked at least once, even for a zero timeout, and once more after the last idle.
        while ((value = what.get()) == null && System.nanoTime() < end) {
            // Each round moves the looper's clock 100 ms but sleeps only 20 ms, so posted delays
            // pass up to five times faster than the timeout; the sleep lets the app's threads
            // work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return value;
    }
}
