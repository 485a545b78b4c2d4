/*
 * Opens the push topics screen through Help and support and checks the station's two topics, News
 * and Events, both switched on at first. Switching News off must hold when the screen is opened
 * again through the menu and when the adapter rebinds every row. openTopics measures and lays out
 * the list by hand at 1080 by 2000 pixels so its rows exist before they are searched, and toggleOf
 * finds a row's switch from its title text.
 */
package com.calravel.pma.feature.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.pma.feature.helpandsupport.HelpAndSupportTest;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push topics screen: the station's topics (stubs/server/data/rbm/stations/2001.xml), each toggled on and off. */
@RunWith(RobolectricTestRunner.class)
public class TopicListTest {

    @Test
    public void listsTheStationsTopicsAndTogglesOne() throws Exception {
        MainActivity main = AppRun.startToMainScreen().get();
        RecyclerView topics = openTopics(main);
        // Exactly two topics come from the station data, and both switches start checked.
        assertEquals(2, topics.getAdapter().getItemCount());
        assertTrue(toggleOf(topics, "Events").isChecked());
        SwitchCompat news = toggleOf(topics, "News");
        assertTrue(news.isChecked());
        assertNotNull(MainMenu.withText(topics, "Breaking news from Houston"));

        // performClick on the switch toggles it at once, so isChecked reads false straight after.
        news.performClick();
        assertFalse(news.isChecked());

        // opened again, the list reads the topics' state anew
        topics = openTopics(main);
        assertFalse(toggleOf(topics, "News").isChecked());
        assertTrue(toggleOf(topics, "Events").isChecked());
    }

    /** A topic switched off stays off when its row is bound again (scrolled away and back). */
    @Test
    public void toggledTopicKeepsItsStateWhenItsRowIsRebound() throws Exception {
        MainActivity main = AppRun.startToMainScreen().get();
        RecyclerView topics = openTopics(main);
        toggleOf(topics, "News").performClick();

        // Marking every row changed and running measure and layout again makes the adapter bind
        // each row anew, so News must come back unchecked from the stored state.
        topics.getAdapter().notifyItemRangeChanged(0, topics.getAdapter().getItemCount());
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        topics.layout(0, 0, 1080, 2000);
        assertFalse(toggleOf(topics, "News").isChecked());
        assertTrue(toggleOf(topics, "Events").isChecked());
    }

    /** Help and support (from the menu), then its notification topics item. */
    private static RecyclerView openTopics(MainActivity main) throws InterruptedException {
        // The topics screen is reached here through this Help and support item, clicked by its
        // localized title.
        HelpAndSupportFragment help = MainMenu.open(main, R.string.menu_help_and_support_title, HelpAndSupportFragment.class);
        HelpAndSupportTest.clickItem((RecyclerView) help.requireView(),
                main.getString(R.string.help_and_support_cloud_messaging_topics_title));
        Fragment screen = MainMenu.shown(main, TopicListFragment.class);
        assertNotNull("the topics screen opens", screen);
        RecyclerView list = (RecyclerView) screen.requireView();
        // The fragment's view is the RecyclerView itself; it creates its rows during layout, so
        // without this explicit pass the title lookups would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static SwitchCompat toggleOf(RecyclerView list, String title) {
        View text = MainMenu.withText(list, title);
        assertNotNull("the list shows " + title, text);
        // The title's grandparent is taken as the row and searched for R.id.toggle, so this relies
        // on the title sitting two levels below a view that contains the switch.
        return ((View) text.getParent().getParent()).findViewById(R.id.toggle);
    }
}
