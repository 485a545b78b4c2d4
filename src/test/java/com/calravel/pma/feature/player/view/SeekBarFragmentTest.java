/*
 * Checks that dragging the player's seek bar moves on-demand playback. The main screen is started,
 * the resumed SeekBarFragment is found in the nested fragment tree, and a segment is played
 * directly through the app's audio service. The bar's change listener is then driven as a touch
 * would drive it. The bar counts in seconds while the player's position is in milliseconds. The
 * audio service is stopped after the test.
 */
package com.calravel.pma.feature.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.calravel.testing.AppRun;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The player's seek bar moves the playback of an on-demand segment to where the listener lets it go. */
@RunWith(RobolectricTestRunner.class)
public class SeekBarFragmentTest {

    @After
    public void tearDown() {
        App.getAudioService().stop();
    }

    @Test
    public void seekBarSeeksTheSegment() throws Exception {
        final ActivityController<MainActivity> main = AppRun.startToMainScreen();
        // The fragment is searched for again on each poll until one is resumed, for up to ten
        // seconds.
        final SeekBarFragment fragment = AppRun.waitFor(() -> find(main.get().getSupportFragmentManager()), Duration.ofSeconds(10));
        final SeekBar bar = fragment.requireView().findViewById(R.id.bar);
        // a segment of the stand-in's programs (stubs/server/data/rbm/programs/2001.xml), about four seconds long
        final Segment segment = new Segment();
        segment.setId(3011);
        segment.setTitle("City council passes the flood plan");
        segment.setAudioUrl("https://media.ktsu.example/ondemand/morning-report.wav");
        final Player player = App.getAudioService();
        player.playOnDemand(segment, null, false);
        // The segment counts as loaded once the bar is enabled, its max is at least 4 seconds and
        // its secondary progress shows at least 3 seconds buffered.
        assertNotNull("the segment loaded", AppRun.waitFor(() -> bar.isEnabled() && bar.getMax() >= 4 && bar.getSecondaryProgress() >= 3 ? true : null, Duration.ofSeconds(20)));
        // Before the seek the position is under one second, so a later position near 3000 ms can
        // only come from the seek.
        assertTrue(player.getPosition() < 1000);

        // the listener drags the bar to the third second and lets it go
        final SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Start and stop tracking wrap setProgress as a real drag would, so the fragment sees a
        // drag that ends at 3.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(3);
        listener.onStopTrackingTouch(bar);

        // Progress 3 on the bar is 3000 ms in the player, and 200 ms of slack allows for playback
        // moving on after the seek.
        assertEquals(3000, player.getPosition(), 200);
        assertEquals(3, bar.getProgress());
    }

    /**
     * The search is depth-first: each fragment is checked, then its child fragments. The first
     * resumed SeekBarFragment found is returned, and null when there is none, so the caller keeps
     * polling.
     */
    private static SeekBarFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SeekBarFragment && f.isResumed()) return (SeekBarFragment) f;
            final SeekBarFragment child = find(f.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
