package com.calravel.pma.feature.pbs.mm.ui;

import static com.calravel.testing.AppRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.calravel.pma.feature.pbs.passport.LoginActivity;
import com.calravel.pma.feature.pbs.tvss.ui.ScheduleActivityTest;
import com.calravel.pma.feature.pbs.tvss.ui.TvProgramActivity;
import com.calravel.testing.AppRun;
import com.calravel.testing.VideoPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A PBS show (stand-in: pbs/mm), opened from its program in the PBS TV schedule (the station's program of the
 * show, rbm/programs), lists its recent episodes, its extras and its specials, and a season's episodes and clips; a
 * clip, open to all, plays at once, and its episode, for the station's members, plays only once a member has signed
 * in to PBS Passport (stand-in: pbs/mvault).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShowActivityTest {
    /**
     * The application whose queue of started activities is drained after the episode tap;
     * Robolectric makes a new one for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsGalleriesAndPlaysEpisodeForAMemberOnly() throws Exception {
        // the live screen's PBS schedule, then Jazz Legends in the full schedule: its program opens its show
        ScheduleActivityTest.tapTomorrowsJazzLegends(AppRun.startToMainScreen().get());
        // The schedule's tap only records the intent for TvProgramActivity, so the screen is built
        // here from the intent that was started.
        final TvProgramActivity program = Robolectric.buildActivity(TvProgramActivity.class,
                started(TvProgramActivity.class)).setup().get();
        final View showButton = program.findViewById(R.id.schedule);
        // The show button gets its click listener only once the program's show has loaded; a null
        // result after 30 seconds fails the assertion.
        assertNotNull("the program's show is found", AppRun.waitFor(() -> showButton.hasOnClickListeners() ? true : null,
                Duration.ofSeconds(30)));
        ShadowToast.reset(); // the schedule's "Loading…" is not the show's
        showButton.performClick();
        final ShowActivity shown = Robolectric.buildActivity(ShowActivity.class, started(ShowActivity.class)).setup().get();
        // Before a season is picked, the episodes gallery holds the show's recent episodes.
        final TextView recent = first(shown, R.id.episodes);
        assertEquals("The Third Ward Sound", recent.getText().toString());
        assertEquals("Jazz Legends", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("Jazz Legends: Preview", first(shown, R.id.show_extras).getText().toString());
        assertEquals("Live at the Eldorado", first(shown, R.id.specials).getText().toString());
        assertNull("no error is shown", ShadowToast.getTextOfLatestToast());

        // Season 1: its clip and its episode; the clip, open to all, plays without Passport
        ((Spinner) ((ViewGroup) shown.findViewById(R.id.season_select)).getChildAt(0)).setSelection(1);
        // Running the main looper's pending tasks lets the season selection reload the galleries
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView clip = first(shown, R.id.clips);
        assertEquals("Dowling Street at Night", clip.getText().toString());
        final TextView episode = first(shown, R.id.episodes);
        assertEquals("The Third Ward Sound", episode.getText().toString());
        ((View) clip.getParent()).performClick();
        final VideoPlayerActivity.Arguments clipArgs = VideoPlayer.plays().getArguments();
        assertEquals("Dowling Street at Night", clipArgs.getVideoTitle());
        // Clips are open to all, so the player is not asked to show the Passport mark.
        assertFalse("no Passport icon", clipArgs.getDisplayPassportIcon());

        // not signed in to Passport: asked to log in, and no video
        ShadowDialog.reset(); // the main screen's dialogs (the station's push topics) are not this one
        ((View) episode.getParent()).performClick();
        // For a member's episode with nobody signed in, a login dialog shows in place of the
        // player.
        final AlertDialog login = (AlertDialog) dialog();
        // Drains every activity started since the queue was last read; none may be the player, so
        // the tap started no video.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        }
        // Accepting the dialog starts Passport's LoginActivity, which is built from that intent on
        // the next line.
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final LoginActivity passport = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();

        // an address without membership is refused, a member's is kept
        signIn(passport, "stranger@ktsu.example");
        // A refused address leaves the sign-in button showing.
        assertTrue(passport.findViewById(R.id.login_with_pbs).isShown());
        signIn(passport, "listener@ktsu.example");
        // Once the member is signed in, the address is shown on the Passport screen.
        assertEquals("listener@ktsu.example", ((TextView) passport.findViewById(R.id.email_text_view)).getText().toString());

        ((View) episode.getParent()).performClick();
        // The same tap on the episode now reaches the player.
        final VideoPlayerActivity.Arguments args = VideoPlayer.plays().getArguments();
        assertEquals("The Third Ward Sound", args.getVideoTitle());
        assertEquals("https://media.ktsu.example/ondemand/morning-report.wav", args.getVideoPath());
        assertTrue("the Passport icon shows", args.getDisplayPassportIcon());
    }

    /** The title of a gallery's first video, once it shows */
    private static TextView first(ShowActivity shown, int gallery) throws InterruptedException {
        // Each gallery holds its own view with the id grid, so the lookup starts from the gallery
        // to avoid another gallery's grid.
        final RecyclerView grid = shown.findViewById(gallery).findViewById(R.id.grid);
        final TextView title = AppRun.waitFor(() -> {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
            // The holder exists only once the adapter has bound position 0; the title is the
            // item's second child, at index 1.
            return holder == null ? null : (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
        }, Duration.ofSeconds(30));
        assertNotNull("the gallery shows", title);
        return title;
    }

    /**
     * Types the address into the Passport sign-in dialog, accepts it and waits for the membership
     * check to end.
     */
    private static void signIn(LoginActivity passport, String email) throws InterruptedException {
        // Reset so that dialog() waits for this sign-in's dialog and not an earlier one.
        ShadowDialog.reset();
        passport.findViewById(R.id.login_with_pbs).performClick();
        // This prompt is the AppCompat AlertDialog, while the show screen's login prompt is the
        // platform one.
        final androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) dialog();
        // The first EditText in the dialog's view tree takes the address; if the tree has none,
        // editText returns null and this line throws.
        editText(ask.getWindow().getDecorView()).setText(email);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the membership check runs on the I/O threads behind a progress dialog
        final android.app.Dialog progress = ShadowDialog.getLatestDialog();
        // If no new dialog appeared, the latest is still the prompt and the wait ends at once;
        // otherwise it lasts until the progress dialog closes. The result is not asserted, so the
        // test goes on after 20 seconds either way.
        AppRun.waitFor(() -> progress == ask || !progress.isShowing() ? true : null, Duration.ofSeconds(20));
    }

    /**
     * Depth-first search for the first EditText, checking the view itself before its children;
     * null when the tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // For a view that is not a ViewGroup, the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The latest dialog, once it is showing; callers reset ShadowDialog first so that an earlier
     * dialog cannot match.
     */
    private static Dialog dialog() throws InterruptedException {
        final Dialog dialog = AppRun.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        }, Duration.ofSeconds(30));
        assertNotNull("a dialog shows", dialog);
        return dialog;
    }
}
