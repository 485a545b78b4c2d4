package com.calravel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.main.view.live.LiveScreenTest;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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

    /**
     * GraphicsMode NATIVE above makes draw() paint real pixels into the bitmap.
     */
    @Test
    public void launcherStartsTheAppToTheLiveScreen() throws Exception {
        final ActivityController<MainActivity> mainActivity = AppRun.startToMainScreen();
        final Fragment live = MainMenu.shown(mainActivity.get(), LiveFragment.class);
        assertNotNull(live);
        // The supplier answers null until the live screen's layouts are filled, for up to 30
        // seconds.
        assertNotNull("the station's layouts are filled", AppRun.waitFor(() -> LiveScreenTest.filled(mainActivity.get()),
                Duration.ofSeconds(30)));

        final File picture = save(mainActivity.get());
        System.out.println("The app's start reached " + live.getClass().getSimpleName() + " in "
                + MainActivity.class.getSimpleName() + "; picture of the screen: " + picture.getAbsolutePath());
    }

    private static File save(Activity activity) throws Exception {
        // Idling the main looper runs queued layout work before the root's size is read. A zero
        // width or height would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        final View root = activity.getWindow().getDecorView().getRootView();
        // The size follows the qualifiers. At xxhdpi, 3 px per dp, the 411dp by 891dp screen is
        // 1233 by 2673 px.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        final File dir = new File("target/start");
        // mkdirs() answers false for a directory that already exists. If it could not be made,
        // opening the stream below fails.
        dir.mkdirs();
        final File file = new File(dir, "live-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
