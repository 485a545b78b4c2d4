/*
 * Opens the news screen from the main menu and waits until its expandable list shows text. It then
 * compares the shown texts, top to bottom, with the feed title followed by the feed's item titles.
 * The helper shown collects the visible text of each row the list has laid out.
 */
package com.calravel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The news screen, opened from the main menu, lists the items of the station's news feed (stand-in {@code media/news/local.xml}). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NewsFragmentTest {

    @Test
    public void listsTheItemsOfTheStationsNewsFeed() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        MainMenu.open(main, NewsFragment.class);

        // The poll answers null until the fragment in the nav host is the news screen, has a view,
        // and its list shows at least one text. An empty list at first layout is waited out rather
        // than compared.
        final List<String> titles = AppRun.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            List<String> shown = f instanceof NewsFragment && f.getView() != null ? shown(f.getView().findViewById(R.id.news_list)) : null;
            return shown != null && !shown.isEmpty() ? shown : null;
        }, Duration.ofSeconds(30));
        assertNotNull("the news are listed", titles);
        assertEquals(List.of("Houston news", "City council passes the flood plan", "Saving the bayous: our series",
                "Jazz festival opens on campus", "Metro adds late buses on weekends"), titles);
    }

    /** The feed titles and item titles that the list shows, top to bottom. */
    private static List<String> shown(ExpandableListView list) {
        final List<String> texts = new ArrayList<>();
        // Only children the list has laid out are read, so rows outside its visible bounds are not
        // counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            // A row that is itself a TextView is read directly; other rows are searched for
            // news_title, and rows with neither, or with hidden text, add nothing.
            final TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.news_title);
            if (text != null && text.isShown()) texts.add(text.getText().toString());
        }
        return texts;
    }
}
