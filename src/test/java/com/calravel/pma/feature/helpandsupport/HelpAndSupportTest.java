/*
 * Opens the help and support list from the main menu and checks three of its items, each by
 * clicking the row with a given title and building the activity that the click started. open
 * clears earlier started intents, clicks through clickItem and expects the next started intent to
 * name the requested activity class. clickItem lays the RecyclerView out at a tall fixed size so
 * that rows get view holders, then clicks the first row whose view tree holds a TextView with
 * exactly the given text. clickItem is public and static, and other tests use it to reach items of
 * the same list.
 */
package com.calravel.pma.feature.helpandsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calravel.R;
import com.calravel.activity.AboutActivity;
import com.calravel.activity.HelpActivity;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.tutorial.view.TutorialActivity;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help and support screen, opened from the app's menu, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndSupportTest {

    @Test
    public void menuOpensHelpAndSupportWhoseItemsOpenAboutTutorialAndHelp() throws Exception {
        MainActivity main = AppRun.startToMainScreen().get();
        HelpAndSupportFragment help = MainMenu.open(main, R.string.menu_help_and_support_title, HelpAndSupportFragment.class);
        // The fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) help.requireView();

        Activity about = open(main, list, R.string.about, AboutActivity.class);
        // The about screen must show exactly the versionName of the installed package.
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                        .getPackageInfo(about.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.versionText)).getText().toString());

        Activity tutorial = open(main, list, R.string.tutorial_screen, TutorialActivity.class);
        // The first child of the tutorial's content root is the pager, and it must have at least
        // one page.
        ViewPager2 pages = (ViewPager2) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(pages.getAdapter().getItemCount() > 0);

        Activity helpTopics = open(main, list, R.string.help, HelpActivity.class);
        ListView topics = helpTopics.findViewById(R.id.help_list);
        // One topic row is expected for each entry of the help_items array.
        assertEquals(main.getResources().getStringArray(R.array.help_items).length, topics.getAdapter().getCount());
    }

    /** Clicks the list's item titled {@code title} and starts the activity it asks for. */
    public static <A extends Activity> A open(Activity from, RecyclerView list, int title, Class<A> type) throws InterruptedException {
        // Without this clear, an intent started earlier, for example by the previous item, could
        // be read as this click's result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clickItem(list, from.getString(title));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume; an activity that finishes
        // itself during those steps fails the check below.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        assertTrue(!activity.isFinishing());
        return activity;
    }

    public static void clickItem(RecyclerView list, String text) {
        // the whole list laid out at once, as on a tall screen
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows that were not laid out have no holder here and are skipped.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && containsText(holder.itemView, text)) {
                holder.itemView.performClick();
                return;
            }
        }
        // The message gives the adapter's count and the number of laid-out children, so a gap
        // between them shows that rows were never bound.
        throw new AssertionError("no item " + text + " among " + list.getAdapter().getItemCount() + "/" + list.getChildCount());
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares characters, so styled text matches too, but only when the
            // whole text is equal, not a part of it.
            return text.contentEquals(((TextView) view).getText());
        }
        // Containers are searched depth first, and a match in any descendant counts for the whole
        // row.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
