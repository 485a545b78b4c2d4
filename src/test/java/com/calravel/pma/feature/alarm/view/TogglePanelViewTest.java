/*
 * Builds a toggle panel under the app theme, lays it out at an exact 480-pixel width, and checks
 * that the switch ends at the right padding, the time text sits directly under the label and left
 * of the switch, and one click on the switch reports the new state once.
 */
package com.calravel.pma.feature.alarm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.calravel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TogglePanelViewTest {

    @Test
    public void theSwitchSitsAtTheEndBesideTheTextsAndATapTogglesTheAlarm() {
        // Wrapping the application in AppTheme lets the panel's views resolve the app's theme
        // attributes rather than the application's default ones.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        TogglePanelView panel = new TogglePanelView(ctx);
        panel.setLabel("Alarm");
        panel.setText("7:30 AM");
        // Starting from off, one click must report exactly true; toggles records each reported
        // state in order.
        panel.setToggleOn(false);
        List<Boolean> toggles = new ArrayList<>();
        panel.setOnToggle(toggles::add);

        // The width is exact so the switch's right edge can be compared with 480, while the
        // unspecified height lets the panel choose the height that layout then uses.
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        panel.layout(0, 0, 480, panel.getMeasuredHeight());

        View label = panel.findViewById(R.id.label);
        View time = panel.findViewById(R.id.time);
        View onOff = panel.findViewById(R.id.on_off);
        // For example, with a right padding of 16 the switch must end at 464.
        assertEquals(480 - panel.getPaddingRight(), onOff.getRight());
        assertEquals(label.getBottom(), time.getTop());
        assertTrue(time.getRight() <= onOff.getLeft());

        onOff.performClick();
        assertEquals(List.of(true), toggles);
    }
}
