/*
 * Checks the paged tab strip from the station picker layout, with ten titled tabs bound to the tab
 * view together with its page indicator. One test selects a tab by index and watches the indicator
 * turn to that tab's page. The other taps tabs through a click listener that can take the tap.
 * showPicker runs before each test and idles the main looper so posted work is done before any
 * assertion, and tab and find locate a tab by walking the view tree for its title text.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calravel.databinding.LayoutStationPickerBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagedTabsViewTest {

    /** Ten stations by name; the default 320dp screen holds four 80dp tabs a page: three pages. */
    private static final TabPageAdapter TEN_STATIONS = new TabPageAdapter() {
        // Titles S0 to S9 are what find matches on; icons and program names are null for every
        // position.
        @Override public int getCount() { return 10; }
        @Override public String getPageTitle(int position) { return "S" + position; }
        @Override public String getActiveIcon(int position) { return null; }
        @Override public String getInactiveIcon(int position) { return null; }
        @Override public String getProgramName(int position) { return null; }
    };

    private LayoutStationPickerBinding vb;

    @Before
    public void showPicker() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        vb = LayoutStationPickerBinding.inflate(activity.getLayoutInflater());
        activity.setContentView(vb.getRoot());
        // The indicator is passed along with the adapter; idling the main looper below runs posted
        // work, such as layout passes, before the tests read the views.
        vb.tabs.setDataAdapter(TEN_STATIONS, vb.pageIndicator);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectingATabOnAnotherPageTurnsThePagerAndTheIndicator() {
        List<Integer> indicatorPages = new ArrayList<>();
        // The listener sits on the indicator, so it records the pages the indicator moves to, not
        // the tab view's own selections.
        vb.pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorPages.add(position);
            }
        });
        assertEquals(View.VISIBLE, vb.pageIndicator.getVisibility());

        // With four tabs a page, index 9 lies on page 9 / 4 = 2 counting from zero, so the
        // indicator should report exactly one change, to page 2.
        vb.tabs.setCurrentItem(9);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(2), indicatorPages);
        assertTrue(tab("S9").isSelected());
    }

    @Test
    public void aTappedTabIsSelectedUnlessTheClickListenerTakesTheTap() {
        List<Integer> selected = new ArrayList<>();
        // The click listener returns true only for position 1, taking that tap: S1 must leave tab
        // 0 selected and add nothing to the list, while S2 passes through to selection.
        vb.tabs.setOnTabClickListener(position -> position == 1);
        vb.tabs.setOnTabSelectListener(selected::add);

        tab("S1").performClick();
        assertEquals(0, vb.tabs.getSelectedTabIndex());

        tab("S2").performClick();
        assertEquals(List.of(2), selected);
        assertEquals(2, vb.tabs.getSelectedTabIndex());
        assertTrue(tab("S2").isSelected());
    }

    /**
     * Throws rather than returning null, so a missing title fails with its name instead of a
     * NullPointerException.
     */
    private View tab(String title) {
        View tab = find(vb.tabs, title);
        if (tab == null) {
            throw new AssertionError("no tab " + title);
        }
        return tab;
    }

    /** The tab (the parent of the text) that shows the title. */
    private static View find(View view, String title) {
        // On a match the TextView's parent is returned as the tab; contentEquals compares the
        // shown CharSequence with the whole title.
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the first matching title in the tree wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
