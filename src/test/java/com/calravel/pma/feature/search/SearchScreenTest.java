/*
 * Drives the search screen end to end: the app starts to its main screen, the menu opens
 * SearchFragment, and the SearchView is found in the window's view tree and submitted a query. The
 * test then waits for the fragment's RecyclerView adapter to fill and compares the titles of its
 * current list with the expected matches. find walks the tree depth first and returns the first
 * view of the wanted class, or null.
 */
package com.calravel.pma.feature.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.rbm.data.Segment;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screen, opened from the app's menu. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @Test
    public void searchListsTheStationsMatchingSegments() throws Exception {
        MainActivity main = AppRun.startToMainScreen().get();
        SearchFragment search = MainMenu.open(main, R.string.menu_search_title, SearchFragment.class);
        // The field is looked for from the decor view, not the fragment's view, because the
        // fragment's view does not hold the action bar.
        SearchView field = find(main.getWindow().getDecorView(), SearchView.class);
        assertNotNull("the search field in the action bar", field);

        // Passing true submits the query, as the keyboard's search key would, instead of only
        // setting the text.
        field.setQuery("jazz", true);

        RecyclerView list = search.requireView().findViewById(R.id.list);
        SearchResultAdapter results = (SearchResultAdapter) list.getAdapter();
        // The supplier gives null while the adapter is empty and true once it has an item, with at
        // most 30 seconds for the search to answer.
        AppRun.waitFor(() -> results.getItemCount() > 0 ? true : null, Duration.ofSeconds(30));
        List<String> titles = new ArrayList<>();
        for (Segment segment : results.getCurrentList()) {
            titles.add(segment.getTitle());
        }
        // the served programs' segments whose title or description holds the word
        assertEquals(List.of("Students open the jazz festival"), titles);
    }

    /**
     * The view itself is tested before its children, and children in index order, so the
     * outermost, earliest match wins; leaves that are not ViewGroups end the recursion.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
