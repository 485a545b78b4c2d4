package com.calravel.pma.feature.nowplaying;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.fragments.EditStationsFragment;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Now playing from a station's playlist feed: station 2002 names the day's songs in a JSON feed
 * (stubs/server/data/media/playlist/ktsu-hd2.json, its song of the minute now "Lydia Moss - Dowling Street Serenade"
 * in the show "Third Ward Requests"), mapped to the app's song fields by the station's mapping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PlaylistFeedTest {

    @Test
    public void liveScreenShowsTheFeedsCurrentSongOfThePickedStation() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        final EditStationsFragment picker = MainMenu.open(main, R.string.menu_edit_stations_title, EditStationsFragment.class);
        // The picker fills its list after it opens, so the station's label is polled for.
        final View hd2 = AppRun.waitFor(() -> MainMenu.withText(picker.requireView(), "KTSU HD2"), Duration.ofSeconds(10));
        ((View) hd2.getParent()).performClick();

        // the song of the minute; the one before it in the feed is another
        assertNotNull("the live screen's now playing shows the feed's current song", AppRun.waitFor(() -> NowPlayingTest.find(
                main.findViewById(R.id.stationGroupView), v -> v instanceof TextView && v.isShown()
                        && ((TextView) v).getText().toString().equals("Dowling Street Serenade")), Duration.ofSeconds(30)));
    }
}
