/*
 * Checks that tapping a news item shown as a river link on the filled live screen starts
 * SegmentDetailsActivity. The screen built from that intent must list the linked feed's articles
 * in order, and must list them again after it is recreated. Robolectric does not launch started
 * activities by itself, so the test captures the intent and builds the activity from it. For a
 * segment shown as a news river link that has a url, showFirst puts SegmentDetailsRssFragment in
 * the content root. On recreation onCreate skips opening the segment again, so the restored
 * fragment must bring the list back.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.pma.feature.main.view.live.LiveScreenTest;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A news item shown InNewsRiverLink, tapped on the live screen, opens the articles of the feed it links to as a river. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NewsRiverLinkTest {

    @Test
    public void newsRiverLinkOpensTheArticlesOfItsFeed() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        final View layouts = AppRun.waitFor(() -> LiveScreenTest.filled(main), Duration.ofSeconds(30));
        final View series = MainMenu.withText(layouts, "Saving the bayous: our series");
        assertNotNull("the RSS grid shows the series", series);
        ((View) series.getParent()).performClick();

        // The wait covers a start that may come only after work the tap posts.
        final Intent started = AppRun.waitFor(() -> shadowOf(main).getNextStartedActivity(), Duration.ofSeconds(10));
        assertEquals(SegmentDetailsActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so onCreate has handled the segment and the
        // fragment is in place before the list is looked for.
        final ActivityController<SegmentDetailsActivity> screen = Robolectric.buildActivity(SegmentDetailsActivity.class, started).setup();
        final RecyclerView river = river(screen.get());
        assertNotNull("the series' articles are listed", river);

        final List<String> titles = new ArrayList<>();
        // Only laid-out rows are children, and the assertion expects them in feed order.
        for (int i = 0; i < river.getChildCount(); i++) {
            titles.add(((TextView) river.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(List.of("Brays Bayou gets its new banks", "Who pays for the flood plan", "Life along Buffalo Bayou"), titles);

        // the river comes back when the system recreates the screen (e.g. after it ended the app's process)
        assertNotNull("the articles are listed again", river(screen.recreate().get()));
    }

    /** The river's list once it shows articles. */
    private static RecyclerView river(SegmentDetailsActivity details) throws InterruptedException {
        // The helper waits on the child count rather than the adapter's item count, because titles
        // can only be read from rows that have been laid out.
        return AppRun.waitFor(() -> {
            RecyclerView list = details.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0 ? list : null;
        }, Duration.ofSeconds(30));
    }
}
