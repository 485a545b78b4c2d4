package com.calravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.calravel.activity.InitialActivity;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.registration.view.RegistrationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start, as on a device: Robolectric makes {@link App} from the manifest, the launcher activity
 * runs the initialization against the server stand-in and opens {@link MainActivity} with the station's
 * live screen. A picture of that screen goes to {@code target/start/live-screen.png}.
 * <p>
 * The README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStartTest {

    @Test
    public void launcherStartsTheAppToTheLiveScreen() throws Exception {
        final App app = (App) RuntimeEnvironment.getApplication();
        // the device has a WebView, which the splash screen checks before it opens the main screen
        final PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // the screen is locked, as when a phone is picked up (Robolectric's keyguard shadow rejects the app's
        // dismiss request without a callback when it is not)
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        assertEquals(InitialActivity.class.getName(), launch.getComponent().getClassName());

        final ActivityController<InitialActivity> initial = Robolectric.buildActivity(InitialActivity.class, launch).setup();

        // The initialization loads the station group on its own threads; on a first start the splash screen asks
        // the listener to sign in (the stand-in's account), then opens the main screen.
        final Intent registration = waitFor(() -> shadowOf(app).getNextStartedActivity(), Duration.ofSeconds(60));
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        final RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        waitFor(() -> form.findViewById(R.id.registration_form).getVisibility() == View.VISIBLE ? true : null,
                Duration.ofSeconds(30));
        ((EditText) form.findViewById(R.id.registration_email)).setText("listener@ktsu.example");
        ((EditText) form.findViewById(R.id.registration_password)).setText("listen-in");
        form.findViewById(R.id.registration_submit).performClick();
        waitFor(() -> form.isFinishing() ? true : null, Duration.ofSeconds(30));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(initial.get()).receiveResult(registration, Activity.RESULT_OK, null);

        final Intent main = waitFor(() -> shadowOf(app).getNextStartedActivity(), Duration.ofSeconds(60));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(initial.get().isFinishing());

        final ActivityController<MainActivity> mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup();
        final Fragment live = waitFor(() -> {
            Fragment f = mainActivity.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            return f instanceof LiveFragment && f.isResumed() ? f : null;
        }, Duration.ofSeconds(30));
        assertNotNull(live);

        final File picture = save(mainActivity.get());
        System.out.println("The app's start reached " + live.getClass().getSimpleName() + " in "
                + MainActivity.class.getSimpleName() + "; picture of the screen: " + picture.getAbsolutePath());
    }

    /** Runs the main looper (and lets the app's other threads run) until {@code what} gives something. */
    private static <T> T waitFor(Supplier<T> what, Duration timeout) throws InterruptedException {
        final long end = System.nanoTime() + timeout.toNanos();
        T value;
        while ((value = what.get()) == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return value;
    }

    private static File save(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        final View root = activity.getWindow().getDecorView().getRootView();
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        final File dir = new File("target/start");
        dir.mkdirs();
        final File file = new File(dir, "live-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
