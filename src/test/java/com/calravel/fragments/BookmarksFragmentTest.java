/*
 * Drives the bookmark flow from the launcher to the bookmarks screen in a fixed order: count the
 * server's bookmarks, load a program's segments, share one through the router, pick the bookmark
 * entry, open the list, then remove the new row. Each step runs asynchronously, so every check
 * polls with AppRun.waitFor until it holds or times out. All list counts are measured against the
 * first count, so bookmarks already on the server don't break the test.
 */
package com.calravel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.DAYS;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.pma.feature.share.view.ShareDialogHelper;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Bookmarks: sharing a segment by bookmark makes one, the bookmarks screen lists it, and the item's button
 * removes it (from the list and from the user's bookmarks on the server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BookmarksFragmentTest {

    @Test
    public void sharedSegmentBookmarkIsListedAndRemoved() throws Exception {
        final MainActivity activity = AppRun.startToMainScreen().get();
        // Both this count and the final server check use the same arguments, so the comparison
        // stays consistent.
        final int before = App.getStationsService().retrieveBookmarks(50, 0).size();

        // a segment of the stand-in's on-demand program 301, shared as its details screen does: through the
        // router's share request, whose dialog offers the bookmark
        final Program program = App.getStationsService()
                .getOnDemandProgramSegments(301, new Date(System.currentTimeMillis() - DAYS.toMillis(7)), new Date());
        final Segment segment = program.getSegments().get(0);
        segment.setProgram(program); // as the program's screen lists its segments
        App.ctx().getNavigation().getRouter().navigate(new ShareSegmentNavigationRequest(segment));
        final AlertDialog share = AppRun.waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog(), Duration.ofSeconds(10));
        assertNotNull("the share dialog opens", share);
        final ListView methods = share.getListView();
        // Stays -1 when no entry is a bookmark; if several are, the loop keeps the last one.
        int bookmark = -1;
        for (int i = 0; i < methods.getCount(); i++) {
            if (((ShareDialogHelper.ShareItem) methods.getItemAtPosition(i)).shareType == ShareDialogHelper.ShareType.BOOKMARK_TYPE) {
                bookmark = i;
            }
        }
        assertTrue("the share dialog offers a bookmark", bookmark >= 0);
        methods.performItemClick(methods.getChildAt(bookmark), bookmark, bookmark);
        // The ternary turns a false match into null, which waitFor treats as not yet ready, just
        // as a missing dialog is null at the earlier wait; assertNotNull then fails on a timeout.
        assertNotNull(AppRun.waitFor(() -> activity.getString(R.string.share_bookmark_created)
                .equals(ShadowToast.getTextOfLatestToast()) ? true : null, Duration.ofSeconds(30)));

        final BookmarksFragment screen = MainMenu.open(activity, R.string.menu_bookmarks_title, BookmarksFragment.class);
        final ListView list = screen.requireView().findViewById(R.id.bookmarks_list);
        // The wait's result is not checked; the next assertion reports the count if the wait timed
        // out.
        AppRun.waitFor(() -> list.getCount() == before + 1 ? true : null, Duration.ofSeconds(30));
        assertEquals(before + 1, list.getCount());
        // Relies on the new bookmark being listed first; the id check below confirms it is the one
        // just made.
        final Bookmark made = (Bookmark) list.getItemAtPosition(0);
        final View item = list.getChildAt(0);
        assertEquals(segment.getId(), made.getSegment().getId());
        assertEquals("Morning Report", ((TextView) item.findViewById(R.id.program_name)).getText().toString());
        assertEquals(segment.getTitle(), ((TextView) item.findViewById(R.id.segment_name)).getText().toString());

        item.findViewById(R.id.item_button).performClick();
        // Removal is confirmed twice, first by the list shrinking back to the first count and then
        // by the server no longer returning the bookmark's id.
        AppRun.waitFor(() -> list.getCount() == before ? true : null, Duration.ofSeconds(30));
        assertEquals(before, list.getCount());
        final List<Bookmark> kept = App.getStationsService().retrieveBookmarks(50, 0);
        assertTrue(kept.stream().noneMatch(b -> made.getId().equals(b.getId())));
    }
}
