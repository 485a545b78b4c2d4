package com.calravel.pma.feature.nowplaying;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Now playing on the live screen: the song of the stream's ICY metadata shows in the station's playlist panel. */
// a phone's screen: on Robolectric's default one (470dp high) the live screen's list has room for its first item only
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NowPlayingTest {
    /** The songs that the stand-in's live stream names in turn (stubs/server/data/media/live/ktsu.txt). */
    private static final List<String> TRACKS = List.of("Third Ward Blues", "Gulf Coast Evening", "Bayou Steps", "Midnight on Almeda");

    @After
    public void tearDown() {
        // The stream is stopped so it does not keep playing into the next test.
        App.getAudioService().stop();
    }

    @Test
    public void liveScreenShowsTheSongOfTheStreamsIcyMetadata() throws Exception {
        final ActivityController<MainActivity> main = AppRun.startToMainScreen();
        final Fragment live = MainMenu.shown(main.get(), LiveFragment.class);

        // The search starts at the decor view because the button may sit outside the fragment.
        // Only a shown view with this id counts.
        find(main.get().getWindow().getDecorView(), v -> v.getId() == R.id.play_pause && v.isShown()).performClick();

        assertNotNull("a song of the stream on the live screen", AppRun.waitFor(() -> find(live.requireView(),
                v -> v instanceof TextView && v.isShown() && TRACKS.contains(((TextView) v).getText().toString())), Duration.ofSeconds(30)));
    }

    /**
     * This is a depth-first search with the root tested first. It gives the first match or null.
     * Hidden views are visited unless the predicate rejects them.
     */
    public static View find(View root, Predicate<View> what) {
        if (what.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                final View found = find(((ViewGroup) root).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }
}
