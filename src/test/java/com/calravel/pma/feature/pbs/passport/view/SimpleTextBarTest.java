/*
 * Checks that the navigation bar in the PBS station grid layout inflates with three text items,
 * "TV Now" first and "Full Schedule" last. It also checks that a tap reports the tapped item's
 * index to the bar's listener.
 */
package com.calravel.pma.feature.pbs.passport.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.databinding.PbsVisualGridV2StationLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleTextBarTest {

    @Test
    public void theScheduleNavigationBarShowsItsItemsAndHandsOnTheTappedOne() {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        SimpleTextBar bar = PbsVisualGridV2StationLayoutBinding.inflate(LayoutInflater.from(ctx)).navigationBar;
        List<Integer> clicks = new ArrayList<>();
        // Each reported index is appended in order, so the list shows both which items were tapped
        // and how many times.
        bar.setListener(clicks::add);

        assertEquals(3, bar.getChildCount());
        assertEquals("TV Now", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("Full Schedule", ((TextView) bar.getChildAt(2)).getText().toString());

        // Tapping the third child must report index 2, its position among the bar's children, and
        // must report it exactly once.
        bar.getChildAt(2).performClick();
        assertEquals(List.of(2), clicks);
    }
}
