/*
 * Checks the foreground service's playback notification while the live stream plays. Tapping play
 * on the main screen starts playback, and the test builds the service from the intent the player
 * started. It then polls the latest foreground notification until one carries a pause action and
 * the station's title, and after a second tap, one with a play action. The two public helpers are
 * also used by other tests. The audio service is stopped after each test so playback does not
 * carry into the next one.
 */
package com.calravel.pma.feature.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.view.View;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.ForegroundService;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.nowplaying.NowPlayingTest;
import com.calravel.testing.AppRun;
import com.calravel.testing.DeviceMediaSession;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The playback notification of {@link ForegroundService}, made from the media session while the live stream plays. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSession.Session.class, DeviceMediaSession.Controller.class})
public class PlaybackNotificationTest {

    @After
    public void tearDown() {
        App.getAudioService().stop();
    }

    @Test
    public void playingLiveShowsTheStationAndPauseUpdatesTheNotification() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        // The search takes the first shown view with the play_pause id anywhere in the window. The
        // same button both starts and pauses playback, so it is tapped again below.
        final View playPause = NowPlayingTest.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.play_pause && v.isShown());
        playPause.performClick();

        final Service service = startedService();
        // Actions are matched by their label, the app's cast_pause string here and cast_play after
        // pausing.
        final Notification playing = foregroundNotification(service, n -> hasAction(n, main.getString(R.string.cast_pause)));
        assertNotNull("the notification of the live stream, with its pause button", playing);
        assertEquals("KTSU 90.9 FM", playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        playPause.performClick();
        assertNotNull("the notification offers play once paused",
                foregroundNotification(service, n -> hasAction(n, main.getString(R.string.cast_play))));
    }

    /** Builds the service that the player started, from its intent, as the host does. */
    public static Service startedService() throws InterruptedException {
        final Intent started = AppRun.startedService(ForegroundService.class);
        // Under Robolectric a started service is only recorded as an intent. So it is built from
        // that intent and taken through onCreate and onStartCommand, with flags 0 and start id 1.
        return Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();
    }

    /** The service's foreground notification, once it is one that {@code which} accepts. */
    public static Notification foregroundNotification(Service service, Predicate<Notification> which) throws InterruptedException {
        return AppRun.waitFor(() -> {
            // Each poll tests only the most recent foreground notification. Returning null means
            // not yet, and the caller gets null if nothing matches within 30 seconds.
            final Notification n = shadowOf(service).getLastForegroundNotification();
            return n != null && which.test(n) ? n : null;
        }, Duration.ofSeconds(30));
    }

    private static boolean hasAction(Notification n, String title) {
        // contentEquals compares the action's CharSequence title with the String character by
        // character, so a title that is not a String still matches.
        for (Notification.Action a : n.actions) if (title.contentEquals(a.title)) return true;
        return false;
    }
}
