/*
 * Drives the favorites flow from the main screen: each choose call starts the selection activity,
 * waits for the station's programs to load, clicks the row with the given title and waits until
 * the favorites list fragment fills the content area. After two choices, the favorites that the
 * model's favorite manager holds must show the latest choice first. A swap in the list's adapter,
 * followed by the fragment's move callback, must then reverse that stored order. Titles are
 * compared as ordered lists, so both membership and order are checked.
 */
package com.calravel.pma.feature.favorites.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.favorites.entity.FavoriteItem;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;
import com.calravel.testing.AppRun;
import com.nhaarman.listviewanimations.util.Swappable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The station's favorite programs: chosen from its on-demand programs, then reordered in their list. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteSelectActivityTest {
    /**
     * Shared by choose, which reads the activities started on this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void favoritesAreChosenAndReordered() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        final Station station = App.ctx().model().getPrimaryStation();
        choose(main, station, "Jazz Cafe");
        final FavoriteSelectActivity select = choose(main, station, "Morning Report");
        assertEquals(List.of("Morning Report", "Jazz Cafe"), titles(station));

        // a drag in the list: the adapter swaps the two, the list reports the move
        final FavoriteListFragment list = (FavoriteListFragment) select.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The fragment's root view is the list itself.
        final ListView items = (ListView) list.getView();
        assertEquals(2, items.getAdapter().getCount());
        ((Swappable) items.getAdapter()).swapItems(0, 1);
        list.onItemMoved(0, 1);
        assertEquals(List.of("Jazz Cafe", "Morning Report"), titles(station));
    }

    /** Opens the choice as the live screen's favorites footer does and picks the program. */
    private FavoriteSelectActivity choose(MainActivity main, Station station, String title) throws InterruptedException {
        FavoriteSelectActivity.start(main, station);
        Intent intent;
        // Intents started earlier may still be queued, so any started intent that is not for
        // FavoriteSelectActivity is skipped; a null ends the loop and fails the assertion below.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(FavoriteSelectActivity.class.getName()));
        assertNotNull(intent);
        final FavoriteSelectActivity select = Robolectric.buildActivity(FavoriteSelectActivity.class, intent).setup().get();
        // The programs arrive asynchronously, so this retries until the list has an adapter with
        // at least one row, for up to 30 seconds; a null result fails the next assertion.
        final ListView programs = AppRun.waitFor(() -> {
            ListView list = select.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null;
        }, Duration.ofSeconds(30));
        assertNotNull("the station's programs are offered", programs);
        for (int i = 0; i < programs.getAdapter().getCount(); i++) {
            // Rows whose item is not a Program are skipped, and the first matching title is
            // clicked, with its position passed as both position and id.
            if (programs.getAdapter().getItem(i) instanceof Program
                    && title.equals(((Program) programs.getAdapter().getItem(i)).getTitle())) {
                programs.performItemClick(programs.getAdapter().getView(i, null, programs), i, i);
                // Returning only once the list fragment is shown keeps the next choose call or the
                // reorder from running before the screen has switched.
                AppRun.waitFor(() -> select.getSupportFragmentManager().findFragmentById(android.R.id.content)
                        instanceof FavoriteListFragment ? true : null, Duration.ofSeconds(10));
                return select;
            }
        }
        throw new AssertionError(title + " not offered");
    }

    /**
     * Collects titles in the favorite manager's order, so the stored order itself is compared.
     */
    private static List<String> titles(Station station) {
        final List<String> titles = new ArrayList<>();
        for (FavoriteItem item : App.ctx().model().getFavoriteManger(station).getFavorites()) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
