/*
 * Shares one segment twice through the app's router, once by Facebook and once by e-mail, and
 * checks the activity intents each method starts. share opens the dialog of share methods with a
 * ShareSegmentNavigationRequest, waits for it to show, and clicks the row whose ShareItem has the
 * wanted type. Robolectric's shadow application queues every started activity, so the test pops
 * them: first the FacebookActivity intent, then, skipping any others, the ACTION_SENDTO intent
 * whose text holds the message. ShadowDialog is reset before each share so that the dialog lookup
 * can only find the new dialog.
 */
package com.calravel.pma.feature.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.calravel.App;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.testing.AppRun;
import com.facebook.FacebookActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing an on-demand segment: Facebook's share dialog gets the segment's link; e-mail gets the message with the link
 * shortened by Bitly.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSegmentTest {

    @Test
    public void segmentIsSharedByFacebookAndByEmailWithItsLink() throws Exception {
        AppRun.startToMainScreen();
        final Application app = RuntimeEnvironment.getApplication();
        // The segment comes from the first on-demand program of the model's primary station.
        final int stationId = App.ctx().model().getPrimaryStation().getId();
        // a segment of the station's programs, linked to its program as the segment details screen does
        final Program program = App.getStationsService().getIndividualOnDemandPrograms(stationId, false).get(0);
        final Segment segment = program.getSegments().get(0);
        segment.setProgram(program);
        // The link is pinned here, so the later checks can look for this exact string in what each
        // method sends.
        assertEquals("https://media.ktsu.example/programs/morning-report/3011", segment.getUrl());

        // Facebook: its share dialog opens with the segment's link
        share(segment, ShareDialogHelper.ShareType.FACEBOOK_TYPE);
        // getNextStartedActivity removes and returns the oldest queued intent, or null, so polling
        // waits for Facebook's activity to start.
        final Intent facebook = AppRun.waitFor(() -> shadowOf(app).getNextStartedActivity(), Duration.ofSeconds(10));
        assertNotNull("Facebook's share dialog opens", facebook);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The extras' text is also the failure message, which shows what the intent carried
        // instead of the link.
        assertTrue(String.valueOf(facebook.getExtras()), String.valueOf(facebook.getExtras()).contains(segment.getUrl()));

        share(segment, ShareDialogHelper.ShareType.EMAIL_TYPE);
        // Intents queued before the e-mail one, whose action is not ACTION_SENDTO, are popped and
        // dropped. An empty queue gives null, which keeps the wait going.
        final Intent sent = AppRun.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && !Intent.ACTION_SENDTO.equals(next.getAction())) {
                next = shadowOf(app).getNextStartedActivity();
            }
            return next;
        }, Duration.ofSeconds(30));
        assertNotNull("the e-mail app is asked to send", sent);
        final String body = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The message names the segment's title and its program's title before the site's address.
        assertTrue(body, body.startsWith("Listen to City council passes the flood plan from Morning Report on https://media.ktsu.example/."));
        // (?s) lets .* span line breaks, so the shortened link must stand alone between blank
        // lines anywhere in the body.
        assertTrue(body, body.matches("(?s).*\n\nhttps://bit\\.ly/ktsu\\w+\n\n.*"));
    }

    /** Shares the segment as its details screen does, with the method chosen in the dialog of share methods. */
    private static void share(Segment segment, ShareDialogHelper.ShareType type) throws InterruptedException {
        // Without this reset, getLatestDialog could return the dialog from the previous share.
        ShadowDialog.reset();
        App.ctx().getNavigation().getRouter().navigate(new ShareSegmentNavigationRequest(segment));
        final AlertDialog methods = (AlertDialog) AppRun.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() ? d : null;
        }, Duration.ofSeconds(30));
        assertNotNull("the share methods are offered", methods);
        final ListView list = methods.getListView();
        // Stays -1 if no row has the type. With duplicates, the last matching row wins.
        int chosen = -1;
        for (int i = 0; i < list.getCount(); i++) {
            // Each row of the dialog's list is taken to be a ShareItem.
            if (((ShareDialogHelper.ShareItem) list.getItemAtPosition(i)).shareType == type) {
                chosen = i;
            }
        }
        // The row's own view, with position and id both set to the index, goes to the list's item
        // click listener as a tap would.
        list.performItemClick(list.getAdapter().getView(chosen, null, list), chosen, chosen);
    }
}
