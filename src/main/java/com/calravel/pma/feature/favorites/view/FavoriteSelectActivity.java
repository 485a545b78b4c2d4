/*
 * Lets the user pick a program to add to a station's favorites and edit that station's favorite
 * list, switching between an on-demand picker and the list fragment. The station comes from an
 * intent extra, and its FavoriteManger supplies the starting items and receives every change.
 * Picking a program prepends a new item, saves the list and shows it. Edits in the list are saved
 * as they are reported, and the list fragment gets its items when it attaches, not when it is
 * created.
 */
package com.calravel.pma.feature.favorites.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.pma.feature.favorites.FavoriteUtilsKt;
import com.calravel.pma.feature.favorites.entity.FavoriteItem;
import com.calravel.pma.feature.favorites.entity.FavoriteManger;
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;

import java.util.LinkedList;
import java.util.List;

public class FavoriteSelectActivity extends BaseActivity
        implements OnDemandFragment.OnProgramSelectListener, FavoriteListFragment.Callback {

    /**
     * Chooses the first screen: true opens the list, while false or an absent extra opens the
     * on-demand picker.
     */
    private static final String EXTRA_START_WITH_LIST = App.keys.extra("START_WITH_LIST");
    public static final String EXTRA_STATION_ID = App.keys.extra("STATION_ID");

    private FavoriteListFragment mFavoriteListFragment;
    private FavoriteManger mFavoriteManger;
    private LinkedList<FavoriteItem> mItems;

    public static void start(Context c, Station station) {
        start(c, station, false);
    }

    public static void startWithList(Context c, Station station) {
        start(c, station, true);
    }

    private static void start(Context c, Station station, boolean startWithList) {
        Intent i = new Intent(c, FavoriteSelectActivity.class);
        i.putExtra(EXTRA_STATION_ID, station.getId());
        i.putExtra(EXTRA_START_WITH_LIST, startWithList);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return; // activity is already finishing, skip any actions
        }

        View content = new View(this);
        content.setBackgroundResource(R.drawable.background);
        // The fragments below are placed in android.R.id.content, the same container that holds
        // this background view.
        setContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // An absent extra gives station id 0.
        int stationId = getIntent().getIntExtra(EXTRA_STATION_ID, 0);
        Station station = getModel().getStationGroup().getById(stationId);
        mFavoriteManger = getModel().getFavoriteManger(station);
        // Copied into a LinkedList so new picks can be added at the front of this activity's own
        // list.
        mItems = new LinkedList<>(mFavoriteManger.getFavorites());

        mFavoriteListFragment = new FavoriteListFragment();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().getBooleanExtra(EXTRA_START_WITH_LIST, false)) {
            loadListFragment();
        } else {
            loadOnDemanFragment();
        }
    }

    @Override
    public void onProgramSelect(Program program, Station station) {
        // The newest pick goes first. The whole list is then saved, which also sets the modified
        // flag for the live view, before the list screen is shown.
        mItems.addFirst(FavoriteUtilsKt.createFavoriteItem(program, station));
        mFavoriteManger.store(mItems);
        loadListFragment();
    }

    private void loadOnDemanFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new OnDemandFragment())
                .commit();
    }

    /**
     * Reuses the single list fragment instance, so onAttachFragment can recognize it by identity.
     */
    private void loadListFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, mFavoriteListFragment)
                .commit();
    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        // Runs after the fragment's own onAttach has built the adapter that updateWith notifies,
        // and pushes mItems each time the list fragment attaches.
        if (fragment == mFavoriteListFragment) {
            mFavoriteListFragment.updateWith(mItems);
        }
    }

    @Override
    public void onListChanged(final List<FavoriteItem> items) {
        // Saves the list the fragment reports, which is the fragment's own list and not mItems.
        mFavoriteManger.store(items);
    }
}
