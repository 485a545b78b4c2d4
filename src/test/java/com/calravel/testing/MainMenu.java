package com.calravel.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calravel.R;
import com.calravel.pma.app.navigation.MenuItem;
import com.calravel.pma.feature.main.view.MainActivity;

import java.time.Duration;
import java.util.function.Predicate;

/** Opens a screen as the listener does: the navigation menu's item of that screen, tapped. */
public final class MainMenu {
    private MainMenu() {
    }

    /** Taps the menu item titled {@code titleRes} and returns the screen it opens, once it is resumed. */
    public static <F extends Fragment> F open(MainActivity activity, int titleRes, Class<F> screen) throws InterruptedException {
        return open(activity, item -> item.titleResId == titleRes, activity.getString(titleRes), screen);
    }

    /** Taps the menu item of {@code screen} and returns the screen, once it is resumed. */
    public static <F extends Fragment> F open(MainActivity activity, Class<F> screen) throws InterruptedException {
        // Matches an item whose key is the screen class's full name.
        return open(activity, item -> screen.getName().equals(item.key), screen.getSimpleName(), screen);
    }

    /** Taps the menu item titled {@code titleRes}, whatever it opens (an item may start another app). */
    public static void tap(MainActivity activity, int titleRes) {
        tap(activity, item -> item.titleResId == titleRes, activity.getString(titleRes));
    }

    private static <F extends Fragment> F open(MainActivity activity, Predicate<MenuItem> which, String what,
            Class<F> screen) throws InterruptedException {
        tap(activity, which, what);
        final F opened = shown(activity, screen);
        assertNotNull(screen.getSimpleName() + " opens from the menu", opened);
        return opened;
    }

    private static void tap(MainActivity activity, Predicate<MenuItem> which, String what) {
        activity.showMenu();
        // Runs the posted work of showMenu, so the list holds its items before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        final ExpandableListView list = activity.findViewById(R.id.listView);
        final ExpandableListAdapter menu = list.getExpandableListAdapter();
        boolean tapped = false;
        // Stops at the first match; a later item that also matches is not tapped.
        for (int group = 0; group < menu.getGroupCount() && !tapped; group++) {
            for (int child = 0; child < menu.getChildrenCount(group) && !tapped; child++) {
                // Every child is cast to MenuItem, so another kind of child throws
                // ClassCastException.
                if (which.test((MenuItem) menu.getChild(group, child))) {
                    // Flat positions count group rows and the rows of expanded children: child 0
                    // of group 1, after an expanded group 0 of three children, is at 5.
                    final int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
                    tapped = true;
                    // getChildAt counts only the rows on screen, so the first visible position is
                    // taken off.
                    list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat,
                            menu.getChildId(group, child));
                }
            }
        }
        assertTrue("the menu holds " + what, tapped);
    }

    /** The main screen's current screen once it is a resumed {@code screen}; null if it is not within 30 seconds. */
    public static <F extends Fragment> F shown(MainActivity activity, Class<F> screen) throws InterruptedException {
        return AppRun.waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            // Only a resumed fragment counts, so a screen still being created keeps the wait
            // going.
            return screen.isInstance(f) && f.isResumed() ? screen.cast(f) : null;
        }, Duration.ofSeconds(30));
    }

    /** The shown view under {@code root} whose text is {@code text}, or null. */
    public static View withText(View root, CharSequence text) {
        // isShown also needs every ancestor visible; contentEquals compares characters, so styled
        // text matches a plain string.
        if (root instanceof TextView && root.isShown() && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth first, in child order: the first match wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
