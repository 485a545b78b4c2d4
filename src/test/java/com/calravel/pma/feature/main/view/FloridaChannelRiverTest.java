/*
 * Checks with Robolectric, on a fixed screen size and with a shadowed media session, that choosing
 * the second station's tab shows its river of schedule events in start order. It also checks that
 * only the event on air has the enabled title colour. Tapping that event must start the video
 * player with its title and path and post a foreground playback notification that names it. Views
 * that fill asynchronously are awaited with AppRun.waitFor, which polls until its supplier gives a
 * non-null result; a null after the wait fails the following assertNotNull.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.pma.feature.player.PlaybackNotificationTest;
import com.calravel.testing.AppRun;
import com.calravel.testing.DeviceMediaSession;
import com.calravel.testing.VideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Station 2002's news river is the Florida Channel's schedule (its layout's direct feed): the events of all
 * channels by start time, the one on air enabled; it plays in the video player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = {DeviceMediaSession.Session.class, DeviceMediaSession.Controller.class})
public class FloridaChannelRiverTest {

    @Test
    public void riverShowsTheScheduleAndTheEventOnAirPlays() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        // the tabs of the group's stations (their tag is the position): KTSU (2001), KTSU HD2 (2002)
        final View tab = AppRun.waitFor(() -> main.findViewById(R.id.tabs).findViewWithTag(1), Duration.ofSeconds(10));
        assertNotNull("the live screen has a tab of the group's second station", tab);
        tab.performClick();

        // The supplier returns null until the station group page has a content list whose adapter
        // holds at least one item, which keeps the wait going.
        final RecyclerView river = AppRun.waitFor(() -> {
            View page = main.findViewById(R.id.stationGroupView);
            RecyclerView content = page == null ? null : page.findViewById(R.id.content);
            return content != null && content.getAdapter() != null && content.getAdapter().getItemCount() > 0 ? content : null;
        }, Duration.ofSeconds(30));
        assertNotNull("station 2002's page shows the river", river);

        final List<String> titles = new ArrayList<>();
        final List<Boolean> onAir = new ArrayList<>();
        // The on-air state is read only from the title's text colour: a row counts as on air when
        // its title uses river_card_title, and as greyed otherwise.
        final int enabled = main.getColor(R.color.river_card_title);
        // Only rows that are laid out are children of the list, so the titles read here are the
        // visible rows.
        for (int i = 0; i < river.getChildCount(); i++) {
            TextView title = river.getChildAt(i).findViewById(R.id.title);
            titles.add(title.getText().toString());
            onAir.add(title.getCurrentTextColor() == enabled);
        }
        assertEquals(List.of("Senate Appropriations Committee", "House Floor Session", "Governor's Press Conference"), titles);
        assertEquals("only the event on air is enabled, the past and the coming one are greyed", List.of(false, true, false), onAir);

        // the event on air plays in the video player
        river.getChildAt(1).performClick();
        // Row 1 was tapped, and row 1 is the event marked on air above, so the player must have
        // been started with that event's title and path.
        final VideoPlayerActivity.Arguments event = VideoPlayer.plays().getArguments();
        assertEquals("House Floor Session", event.getVideoTitle());
        assertEquals("https://media.ktsu.example/florida/channel-1.wav", event.getVideoPath());

        // the playback notification names the video
        assertNotNull("the playback notification names the video", PlaybackNotificationTest.foregroundNotification(
                PlaybackNotificationTest.startedService(),
                n -> "House Floor Session".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }
}
