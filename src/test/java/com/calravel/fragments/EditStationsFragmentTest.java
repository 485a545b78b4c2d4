/*
 * Drives the app to its main screen and opens the station picker through the menu. It taps the row
 * of the group's second station and checks that the live screen then shows that station: its tab
 * strip is visible, the second tab is selected and the model's live station has id 2002. Each wait
 * polls until the screen it needs has caught up: first until the picker lists the station, then
 * until the tab selection changes.
 */
package com.calravel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;


import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.PagedTabsView;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The station picker of the menu: the station tapped there is the one the live screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditStationsFragmentTest {

    @Test
    public void pickedStationBecomesTheLiveStation() throws Exception {
        final MainActivity activity = AppRun.startToMainScreen().get();
        final EditStationsFragment picker = MainMenu.open(activity, R.string.menu_edit_stations_title, EditStationsFragment.class);

        // the stand-in's station group: KTSU (2001, shown at the start) and KTSU HD2 (2002)
        final View second = AppRun.waitFor(() -> MainMenu.withText(picker.requireView(), "KTSU HD2"), Duration.ofSeconds(10));
        assertNotNull("the picker lists the group's second station", second);
        ((View) second.getParent()).performClick();

        final LiveFragment live = MainMenu.shown(activity, LiveFragment.class);
        assertNotNull("the pick opens the live screen", live);
        final PagedTabsView tabs = live.requireView().findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The lambda answers null until the second tab (index 1) is selected, which keeps waitFor
        // polling; the assertion after it then checks the index itself.
        AppRun.waitFor(() -> tabs.getSelectedTabIndex() == 1 ? true : null, Duration.ofSeconds(10));
        assertEquals("the live screen's station tab", 1, tabs.getSelectedTabIndex());
        assertEquals(2002, App.ctx().model().getLiveSelectedStation().getId());
    }
}
