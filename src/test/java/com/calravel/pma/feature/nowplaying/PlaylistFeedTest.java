package com.calravel.pma.feature.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.fragments.EditStationsFragment;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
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
    public void playerBarShowsTheFeedsCurrentSongOfThePickedStation() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        // the window shows, as on a device (Robolectric's windows stay hidden): the player bar's now-playing
        // line listens while its window is visible
        main.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        final EditStationsFragment picker = MainMenu.open(main, R.string.menu_edit_stations_title, EditStationsFragment.class);
        final View hd2 = AppRun.waitFor(() -> MainMenu.withText(picker.requireView(), "KTSU HD2"), Duration.ofSeconds(10));
        ((View) hd2.getParent()).performClick();

        final TextView nowPlaying = AppRun.waitFor(() -> {
            final TextView bar = main.findViewById(R.id.nowPlayingTextView);
            return bar != null && bar.isShown() && bar.getText().toString().equals("Third Ward Requests") ? bar : null;
        }, Duration.ofSeconds(30));
        assertNotNull("the player bar shows the show of the feed's current song", nowPlaying);
        final SongInfo song = PlaylistDatasource.getMostRecentSong(2002);
        assertEquals("Lydia Moss - Dowling Street Serenade", song.getArtistName() + " - " + song.getTrackName());
    }
}
