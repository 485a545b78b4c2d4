package com.calravel.pma.feature.main.view.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.player.SbtPlayer;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.player.PlaybackNotificationTest;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.service.StationsCacheService;
import com.calravel.testing.AppRun;
import com.calravel.testing.DeviceMediaSession;
import com.calravel.testing.MainMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The on-demand tab, opened from the main menu: the station's programs (stand-in data
 * {@code rbm/programs/2001.xml}), a program's segments in {@link ProgramDetailsActivity}, and a segment's
 * details, where it plays through the app's player and its playback notification names it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSession.Session.class, DeviceMediaSession.Controller.class})
public class OnDemandTest {

    @After
    public void stopPlayer() {
        App.getAudioService().stop();
    }

    @Test
    public void tabListsProgramsAndAProgramItsSegments() throws Exception {
        final ListView segments = openMorningReport();
        // the program is grouped by day: today's segment
        assertEquals(List.of("City council passes the flood plan"), shown(segments, R.id.segment_title));
    }

    @Test
    public void segmentOpensItsDetailsAndPlays() throws Exception {
        final ListView segments = openMorningReport();
        final ActivityController<? extends Activity> screen = open(SegmentDetailsActivity.class, () -> shadowOf(segments).performItemClick(0));
        final Activity details = screen.get();
        final Segment shown = SegmentDetailsActivity.getArguments((SegmentDetailsActivity) details).getSegment();
        assertEquals(Integer.valueOf(3011), shown.getId());
        final Toolbar page = details.findViewById(R.id.toolbar);
        assertEquals("City council passes the flood plan", page.getTitle().toString());

        // the stand-in's segment is a 4-second WAV, which Robolectric's audio track plays through at once: the
        // player has played it when it is playing or has reached its end
        final Player player = App.getAudioService();
        assertNotNull(AppRun.waitFor(() -> player.isPlaying()
                || player.getPlaybackState() == SbtPlayer.PlaybackState.ENDED ? true : null, Duration.ofSeconds(20)));
        assertTrue(player.isOnDemandMode());
        assertEquals(shown, player.getSegment());

        // the playback notification names the segment
        final Notification notification = PlaybackNotificationTest.foregroundNotification(PlaybackNotificationTest.startedService(), n -> true);
        assertNotNull("the playback notification", notification);
        assertEquals("City council passes the flood plan", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the page comes back when the system recreates the screen (e.g. after it ended the app's process)
        final Toolbar recreated = screen.recreate().get().findViewById(R.id.toolbar);
        assertEquals("City council passes the flood plan", recreated.getTitle().toString());
    }

    /** One station's programs, fetched for that station, leave the list of all the stations' programs whole. */
    @Test
    public void oneStationsProgramsLeaveTheProgramsOfAllStations() throws Exception {
        AppRun.startToMainScreen();
        final StationsCacheService service = App.getStationsService();

        assertEquals(List.of("Soul Sunday"), titles(service.getIndividualOnDemandPrograms(2002, false)));
        assertEquals(List.of("Morning Report", "Jazz Cafe", "Jazz Legends", "Soul Sunday"), titles(service.getOnDemandPrograms()));
    }

    /** The programs' titles, in order. */
    private static List<String> titles(List<Program> programs) {
        final List<String> titles = new ArrayList<>();
        for (Program program : programs) titles.add(program.getTitle());
        return titles;
    }

    /** An sms: link tapped in a segment's page, with no app for it on the device, is passed over. */
    @Test
    public void smsLinkOfASegmentsPageWithNoAppForItIsPassedOver() throws Exception {
        final ListView segments = openMorningReport();
        final Activity details = open(SegmentDetailsActivity.class, () -> shadowOf(segments).performItemClick(0)).get();
        final WebView page = details.findViewById(R.id.content_web_view);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sms:5550100"));
    }

    /** Opens the on-demand tab from the menu and "Morning Report" from its list; gives the segments' list. */
    private static ListView openMorningReport() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        MainMenu.open(main, OnDemandFragment.class);

        final ListView programs = AppRun.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            ListView list = f instanceof OnDemandFragment && f.getView() != null ? f.getView().findViewById(R.id.list) : null;
            return list != null && !shown(list, R.id.program_title).isEmpty() ? list : null;
        }, Duration.ofSeconds(30));
        assertNotNull("the programs are listed", programs);
        assertEquals(List.of("Jazz Legends", "Jazz Cafe", "Morning Report"), shown(programs, R.id.program_title));

        final Activity details = open(ProgramDetailsActivity.class,
                () -> shadowOf(programs).performItemClick(positionOf(programs, "Morning Report"))).get();
        final ListView segments = AppRun.waitFor(() -> {
            ListView list = details.findViewById(R.id.list);
            return shown(list, R.id.segment_title).size() == 1 ? list : null;
        }, Duration.ofSeconds(30));
        assertNotNull("the program's segments are listed", segments);
        return segments;
    }

    /** Runs {@code click} and builds the activity that it starts, which must be {@code screen}; gives its controller. */
    private static ActivityController<? extends Activity> open(Class<? extends Activity> screen, Runnable click) throws Exception {
        click.run();
        final Intent started = AppRun.waitFor(() -> shadowOf(App.ctx()).getNextStartedActivity(), Duration.ofSeconds(10));
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    /** The texts that the list's rows show in their views {@code id}, top to bottom. */
    static List<String> shown(ViewGroup list, int id) {
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && text.isShown()) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static int positionOf(ListView list, String programTitle) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final Object item = list.getAdapter().getItem(i);
            if (item instanceof Program && programTitle.equals(((Program) item).getTitle())) return i;
        }
        throw new AssertionError("no program " + programTitle);
    }
}
