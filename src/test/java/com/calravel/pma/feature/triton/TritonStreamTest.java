/*
 * Plays a Triton Digital station from the user's side: the station is picked in the edit-stations
 * screen, the test waits until the player holds it, and the visible play button is pressed. Then
 * the preroll activity must have been started with underwriting that has an audio preroll, and the
 * player must be playing the ad item. The test builds that activity and clicks Skip, waits for a
 * non-ad item and checks its URI, and then builds the preroll activity again and waits for its
 * UnderwritingView to select the ad. The helpers read the underwriting extra and the local
 * player's current item. tearDown stops the app-wide player, so a stream playing here does not go
 * on into later tests.
 */
package com.calravel.pma.feature.triton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calravel.App;
import com.calravel.R;
import com.calravel.fragments.EditStationsFragment;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtPlayer;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.UnderwritingView;
import com.calravel.pma.feature.nowplaying.NowPlayingTest;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.preroll.PrerollActivity;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.VisualAd;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Station 2002 (KTSU HD2) streams from a Triton Digital mount and has a preroll (stubs/server/data/rbm/stations/2002.xml):
 * its play plays the preroll with its screen, whose Skip goes on to the live stream, played at the URL of the mount's
 * provisioning (stubs/server/data/triton/KTSUHD2.xml); the stream's session announces an ad (KTSUHD2.events), which
 * the preroll screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TritonStreamTest {

    @After
    public void tearDown() {
        // The audio service belongs to the App, not to this test, so it outlives the test unless
        // it is stopped.
        App.getAudioService().stop();
    }

    @Test
    public void prerollSkipsToTheProvisionedStreamWhoseAdCueShowsTheAd() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        final EditStationsFragment picker = MainMenu.open(main, R.string.menu_edit_stations_title, EditStationsFragment.class);
        // Retried until the picker's list has laid out the station's row. The click then goes to
        // the label's parent.
        final View hd2 = AppRun.waitFor(() -> MainMenu.withText(picker.requireView(), "KTSU HD2"), Duration.ofSeconds(10));
        ((View) hd2.getParent()).performClick();
        final Player player = App.getAudioService();
        // the player bar takes the picked station
        AppRun.waitFor(() -> player.getStation() != null && player.getStation().getId() == 2002 ? true : null, Duration.ofSeconds(30));
        // Takes the play/pause view that is actually shown, not any other view with the same id.
        NowPlayingTest.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.play_pause && v.isShown()).performClick();

        // The intent that started PrerollActivity, which carries the underwriting extra.
        final Intent preroll = AppRun.started(PrerollActivity.class);
        assertTrue(underwriting(preroll).hasAudioPreroll());
        // assertSame: the current item's media info is the AD_INFO constant itself, meaning the
        // preroll ad, not the stream, is playing.
        assertSame(Player.AD_INFO, AppRun.waitFor(() -> player.isPlaying() ? item(player).getSbtMediaInfo() : null,
                Duration.ofSeconds(20)));
        // setup takes the activity through create, start, resume and becoming visible, so its Skip
        // button is laid out and clickable.
        final PrerollActivity screen = Robolectric.buildActivity(PrerollActivity.class, preroll).setup().get();
        screen.findViewById(R.id.skip).performClick();
        // Skip finishes the preroll screen.
        assertTrue(screen.isFinishing());

        // Waits until the player plays something other than the ad item: the live stream.
        final SbtMediaItem live = AppRun.waitFor(() -> player.isPlaying() && item(player).getSbtMediaInfo() != Player.AD_INFO
                ? item(player) : null, Duration.ofSeconds(20));
        assertNotNull("Skip goes on to the live stream", live);
        final Uri url = live.getOriginalUri();
        assertEquals("live.streamtheworld.com", url.getHost());
        assertEquals("/KTSUHD2_SBM", url.getPath());
        // Only the presence of sbmid is checked, because its value is not fixed by the test.
        assertNotNull(url.getQueryParameter("sbmid"));

        // the session's ad cue: its VAST's companion banner on the preroll screen
        final UnderwritingView shown = Robolectric.buildActivity(PrerollActivity.class, AppRun.started(PrerollActivity.class)).setup().get()
                .findViewById(R.id.webView);
        // getSelectedAd gives null until the view has chosen an ad, so the wait polls it.
        final VisualAd ad = AppRun.waitFor(shown::getSelectedAd, Duration.ofSeconds(10));
        assertEquals("Triton AdId: 4711", ad.getUnderwriting().getCampaignName());
        assertTrue(ad.getRawHtml().contains("<img src=\"https://media.ktsu.example/images/underwriting.png\""));
    }

    private static Underwriting underwriting(Intent intent) {
        // The key must match the one used by whoever starts the preroll. The cast takes the
        // Serializable back as Underwriting.
        return (Underwriting) intent.getSerializableExtra("com.calravel.extra.UNDERWRITING");
    }

    private static SbtMediaItem item(Player player) {
        // The item is read from the local player's media source at its current index.
        final SbtPlayer local = player.getUnderlyingLocalPlayer();
        return local.getMediaSource().getItem(local.getCurrentItemIndex());
    }
}
