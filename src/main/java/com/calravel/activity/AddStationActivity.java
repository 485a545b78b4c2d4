/*
 * Lets the user pick a station from a list loaded once in the background, shown under four tabs:
 * all, news, music and local. loadStations fills allStations, sorts it and opens the All tab.
 * onTabChanged then picks a subset and hands it to updateListView, which groups it through
 * StationsComposer and rebuilds the alphabet side index; the local tab first waits for location
 * permission and a location. Search text filters currentStations into a flat list, and clearing it
 * restores the tab's grouped view. Picking a station either saves its id in settings or fetches
 * the full station in the background and returns it as the activity result.
 */
package com.calravel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.commons.android.app.Permissions;
import com.calravel.commons.android.location.LocationProvider;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.BaseStationAdapter;
import com.calravel.component.LocalStationAdapter;
import com.calravel.component.LocationComposer;
import com.calravel.component.StationsComposer;
import com.calravel.dao.AndroidPullStationsDAO;
import com.calravel.exception.ExceptionHandler;
import com.calravel.pma.feature.main.view.TabPageAdapter;
import com.calravel.pma.feature.main.view.TabPageIndicator;
import com.calravel.rbm.data.Station;
import com.calravel.utils.DialogUtils;
import com.calravel.utils.StringUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public class AddStationActivity extends BaseActivity implements TabPageIndicator.OnTabChangedListener, TabPageAdapter, AdapterView.OnItemClickListener {
    /**
     * Tab indexes are the indicator positions; getPageTitle and onTabChanged switch on them, and
     * getCount returns TAB_COUNT so four tabs exist.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_NEWS = 1;
    private static final int TAB_MUSIC = 2;
    private static final int TAB_LOCAL = 3;
    static final private int TAB_COUNT = 4;
    private static final String EXTRA_SELECTED_STATION = App.keys.extra("SELECTED_STATION");
    private static final String EXTRA_FAVOURITE_GROUP = App.keys.extra("FAVOURITE_GROUP");
    /**
     * onCreate only checks whether this key is present, so any value stored under it switches the
     * activity into favourite-selection mode.
     */
    private static final String EXTRA_SELECT_STATION = App.keys.extra("SELECT_STATION");

    private static final String TAG = "AddStationActivity";

    private final StationsComposer stationsComposer = new StationsComposer();

    private ListView listView;
    private LinearLayout sideIndex;
    private boolean isFavouriteSelection;
    /**
     * Last touch Y on the side index, written by its touch listener and read by displayListItem;
     * it is static, so all instances share it.
     */
    private static float sideIndexY;
    /**
     * Set by initSideIndex to the alphabet length and used to divide the side index height into
     * one slot per letter.
     */
    private int indexListSize;
    /**
     * Maps each letter to a row position in the grouped list; it is rebuilt on every
     * updateListView call.
     */
    private Map<Character, Integer> alphabetIndexer;
    private TabPageIndicator tabIndicator;
    private final LocationComposer locationComposer = new LocationComposer();
    private final List<Station> allStations = new ArrayList<Station>();
    /**
     * The list that search filters; updateListView replaces it with the tab's subset and
     * updateListViewForLocal with the nearby stations.
     */
    private List<Station> currentStations = new ArrayList<Station>();
    /**
     * Only set once a location arrives, so filterList can rebuild the local view when a search is
     * cleared.
     */
    private Location currentLocation;
    private int selectedTab = TAB_ALL;
    /**
     * True once a non-empty query has been typed, so that emptying the query afterwards restores
     * the list exactly once the text goes empty.
     */
    private boolean searchMode;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * Reused buffer that filterList clears on every call; updateListView's parameter of the same
     * name hides it inside that method.
     */
    private final List<Station> filteredStations = new ArrayList<Station>();
    /**
     * Non-empty text, whether typed or submitted, enters search mode and filters; returning false
     * on empty text leaves the SearchView to its default handling.
     */
    SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            if (query.length() > 0) {
                searchMode = true;
                filterList(query);
                return true;
            }
            return false;    //app will take care of close search view
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (newText.length() > 0) {
                searchMode = true;
                filterList(newText);
                return true;
            } else if (searchMode) {
                filterList(newText);
            }
            return false;   //app will take care of close search view
        }
    };

    /**
     * Static soft reference shared by all instances, so reopening the activity skips the DAO load
     * unless the garbage collector has cleared the list; it starts empty, so the first load always
     * goes to the DAO.
     */
    private static SoftReference<List<Station>> sStationsCache =
            new SoftReference<List<Station>>(null);
    private Disposable locationRequest;

    /**
     * With this extra set, picking a station stores its id in settings and finishes with RESULT_OK
     * and no data intent.
     */
    public static Intent getIntentSelectPrimaryStation(Activity sender) {
        return new Intent(sender, AddStationActivity.class).putExtra(EXTRA_SELECT_STATION, true);
    }

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, AddStationActivity.class);
    }

    /**
     * Reads the station put by loadStationInfoInBackground; in favourite mode the result has no
     * data intent, so this does not apply there.
     */
    public static Station getSelectedStation(Intent data) {
        return (Station) data.getSerializableExtra(EXTRA_SELECTED_STATION);
    }

    /**
     * The cast is unchecked, and data.getExtras() must not be null for this to return.
     */
    public static List<Station> getFavoriteGroup(Intent data) {
        return (List<Station>) data.getExtras().get(EXTRA_FAVOURITE_GROUP);
    }

    /**
     * Collapsing the search view leaves search mode and restores the tab list via an empty filter;
     * returning true lets both expand and collapse proceed.
     */
    MenuItemCompat.OnActionExpandListener onSearchExpandListener = new MenuItemCompat.OnActionExpandListener() {

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            searchMode = false;
            filterList("");
            return true;
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_station);

        getSupportActionBar().setTitle(R.string.menu_add_station_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        listView = (ListView) findViewById(R.id.list);
        sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

        listView.setOnItemClickListener(this);
        tabIndicator.setDataAdapter(this);
        tabIndicator.setOnTabChangedListener(this);

        if (getIntent().getExtras() != null) {
            isFavouriteSelection = getIntent().getExtras().get(EXTRA_SELECT_STATION) != null;
        }
        loadStations();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Built with the action bar's themed context; SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW lets the
        // icon expand into this view and collapse back.
        searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(onQueryTextListener);
        searchMenuItem = menu.add(getString(R.string.add_station_activity_search));
        searchMenuItem.setIcon(R.drawable.abc_ic_search_api_material);
        searchMenuItem.setActionView(searchView);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, onSearchExpandListener);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Reports cancellation explicitly before the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * No program names or icons are supplied; getPageTitle is the only method that gives the tabs
     * any content.
     */
    @Override
    public String getProgramName(int pos) {
        return null;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public String getActiveIcon(int pos) {
        return null;
    }

    @Override
    public String getInactiveIcon(int pos) {
        return null;
    }

    @Override
    public String getPageTitle(int position) {
        switch (position) {
            case TAB_LOCAL:
                return getString(R.string.button_local);
            case TAB_ALL:
                return getString(R.string.button_all);
            case TAB_NEWS:
                return getString(R.string.button_news_talk);
            case TAB_MUSIC:
                return getString(R.string.button_music);
        }
        // Any position outside the four tabs gets an empty title.
        return "";
    }

    @Override
    public void onTabChanged(int tabIndex) {
        // Search is reset before selectedTab changes, so the restore inside it still rebuilds the
        // previous tab before the switch below replaces the list.
        resetSearchMode();
        selectedTab = tabIndex;
        switch (tabIndex) {
            case TAB_LOCAL:
                // The list is not touched here; it keeps its old contents until a location arrives
                // and applyLocation runs.
                processLocal();
                break;
            case TAB_ALL:
                updateListView(allStations);
                break;
            case TAB_NEWS:
                // Matching is an exact, case-sensitive comparison of the station format with
                // "news" or "music".
                updateListView(filterStations(allStations, "news"));
                break;
            case TAB_MUSIC:
                updateListView(filterStations(allStations, "music"));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter rows are plain objects that can include non-station entries; only Station rows
        // trigger a selection.
        Object obj = listView.getAdapter().getItem(position);
        if (obj instanceof Station) {
            onStationSelect((Station) obj);
        }
    }

    protected void onStationSelect(Station station) {
        int stationId = station.getId();
        if (isFavouriteSelection) {
            App.getSettings().setStationId(stationId);
            setResult(RESULT_OK);
            finish();
        } else {
            loadStationInfoInBackground(stationId);
        }
    }

    protected ListView getListView() {
        return listView;
    }

    protected LinearLayout getSideIndex() {
        return sideIndex;
    }

    protected Map<Character, Integer> getAlphabetIndexer() {
        return alphabetIndexer;
    }

    private void loadStations() {
        // The dialog is shown on the UI thread before the task starts and is dismissed in
        // onPostExecute whatever the outcome.
        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(this);

        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    List<Station> stations;
                    if (sStationsCache != null && sStationsCache.get() != null) {
                        stations = sStationsCache.get();
                    } else {
                        stations = AndroidPullStationsDAO.getAllStations();
                        sStationsCache = new SoftReference<List<Station>>(stations);
                    }
                    // Stations are added to the field on the background thread and sorted by
                    // Station's natural ordering; each call appends to allStations.
                    allStations.addAll(stations);
                    Collections.sort(allStations);
                    return null;
                } catch (Exception e) {
                    // Errors are returned rather than thrown so onPostExecute can pass them to
                    // ExceptionHandler on the UI thread.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                if (error == null) {
                    // Success opens the All tab through onTabChanged, which also sets selectedTab
                    // and currentStations.
                    onTabChanged(TAB_ALL);
                } else {
                    ExceptionHandler.handle(AddStationActivity.this, error);
                }
                progressDialog.dismiss();
            }
        }.execute();
    }

    private void updateListView(List<Station> filteredStations) {
        // The one map from createStatesMap feeds both the flat adapter rows and the alphabet
        // indexer, so side index positions match the rows shown.
        currentStations = filteredStations;
        Map<String, Set<Station>> stationsMap = stationsComposer.createStatesMap(filteredStations);
        List<Object> adapterData = stationsComposer.aggregate(stationsMap);
        listView.setAdapter(new BaseStationAdapter(this, adapterData));
        alphabetIndexer = stationsComposer.createAlphabetIndexer(stationsMap, StringUtils.alphabet);
        initSideIndex();
    }

    private void updateListViewForLocal(List<Station> filteredStations, Location location) {
        // The location must be set on the composer before aggregate; the two distance strings are
        // passed as labels, and search on this tab covers only the nearby stations.
        locationComposer.setCurrentLocation(location);
        String distance100 = getString(R.string.dinstance100);
        String distance250 = getString(R.string.dinstance250);
        List<Object> adapterData = locationComposer.aggregate(filteredStations, distance100, distance250);
        listView.setAdapter(new LocalStationAdapter(this, adapterData));
        currentStations = locationComposer.getNearbyStations();
        // The side index is hidden because alphabetIndexer is not rebuilt for this list.
        getSideIndex().setVisibility(View.GONE);
    }

    private void loadStationInfoInBackground(final int stationId) {
        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(this);
        // The result is either a Station or an Exception; any other value, including null, just
        // dismisses the dialog and leaves the activity open.
        new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return App.ctx().stationService().getStation(stationId);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Station) {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra(EXTRA_SELECTED_STATION, (Station) result);
                    setResult(RESULT_OK, dataIntent);
                    finish();
                } else if (result instanceof Exception) {
                    ExceptionHandler.handle(AddStationActivity.this, (Exception) result);
                }
                progressDialog.dismiss();
            }
        }.execute();
    }


    /**
     * Adds one bold TextView per alphabet letter, each with layout weight 1 so the letters share
     * the column height equally, which displayListItem relies on.
     */
    protected void initSideIndex() {
        getSideIndex().setVisibility(View.VISIBLE);
        getSideIndex().removeAllViews();
        indexListSize = StringUtils.alphabet.length;
        for (char letter : StringUtils.alphabet) {
            TextView tv = new TextView(this);
            tv.setText(String.valueOf(letter));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(10);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextColor(getResources().getColor(R.color.gray));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                             LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                             1.0f
            );
            tv.setLayoutParams(params);
            getSideIndex().addView(tv);
        }
        getSideIndex().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                sideIndexY = event.getY();
                displayListItem();
                return false;
            }
        });
    }

    private void displayListItem() {
        // Example: with a height of 520 px and 26 letters, each letter gets 20 px, so a touch at
        // y=130 gives position 6; touching the bottom edge would give 26 and is clamped to 25.
        double pixelPerIndexItem = (double) getSideIndex().getHeight() / indexListSize;
        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
        if (itemPosition >= StringUtils.alphabet.length) {
            itemPosition = StringUtils.alphabet.length - 1;
        }
        // The indexer must hold an entry for the chosen letter, since the Integer it returns is
        // unboxed here.
        getListView().setSelection(getAlphabetIndexer().get(StringUtils.alphabet[itemPosition]));
    }

    private void resetSearchMode() {
        if (searchMode) {
            // Collapsing also fires onSearchExpandListener, which leaves search mode and restores
            // the list as well.
            searchMenuItem.collapseActionView();
            searchMode = false;
            filterList("");
        }
    }

    /**
     * Returns a new list in the input order; stations with a null format never match, because
     * equals is called on the constant.
     */
    private List<Station> filterStations(List<Station> stations, String format) {
        List<Station> filteredStations = new ArrayList<Station>();
        for (Station station : stations) {
            if (format.equals(station.getFormat())) {
                filteredStations.add(station);
            }
        }
        return filteredStations;
    }

    /**
     * With empty input, the local tab regroups allStations around the stored location, because
     * currentStations there holds only the nearby subset; other tabs regroup currentStations.
     */
    private void filterList(String inputText) {
        filteredStations.clear();
        if (LangUtils.isEmpty(inputText)) {
            // the tab's own list again, grouped, with its side index
            if (selectedTab == TAB_LOCAL && currentLocation != null) {
                updateListViewForLocal(allStations, currentLocation);
            } else {
                updateListView(currentStations);
            }
            return;
        } else {
            // Non-empty input keeps the stations from currentStations that contain the text, shown
            // flat without group rows.
            for (Station station : currentStations) {
                if (isStationContains(station, inputText)) {
                    filteredStations.add(station);
                }
            }
        }
        listView.setAdapter(new BaseStationAdapter(this, filteredStations));
        // the side index points into the tab's grouped list, not into this one
        getSideIndex().setVisibility(View.GONE);
    }

    /**
     * Checks whether sending station contains input text in display name, name or tagline fields
     *
     * @param station   station to check
     * @param inputText text filter
     * @return true whether station contains, otherwise false
     */
    private boolean isStationContains(Station station, String inputText) {
        // Empty input matches every station; otherwise, for example, "fm" matches a tagline
        // containing "FM" because the comparison ignores case.
        return LangUtils.isEmpty(inputText) || containsIgnoreCaseAndNull(station.getDisplayName(), inputText) ||
                containsIgnoreCaseAndNull(station.getName(), inputText) ||
                containsIgnoreCaseAndNull(station.getTagline(), inputText);
    }

    /**
     * Method used for allow null passing
     */
    private static boolean containsIgnoreCaseAndNull(String originalText, String compared) {
        // Two nulls count as a match, while exactly one null never matches and never reaches
        // containsIgnoreCase.
        return originalText == null && compared == null || originalText != null && compared != null && containsIgnoreCase(originalText, compared);
    }

    private static boolean containsIgnoreCase(String originalText, String compared) {
        // Both sides are lowercased with Locale.US so that results do not change with the device
        // language, for example the Turkish dotless i.
        return originalText.toLowerCase(Locale.US).contains(compared.toLowerCase(Locale.US));
    }

    private void processLocal() {
        final ProgressDialog dialog = DialogUtils.showProgressDialog(this);
        // Asks for location permission, then takes only the first location; doOnEvent closes the
        // dialog on a value, an error or an empty completion, and any error shows the no-location
        // dialog.
        locationRequest = Permissions.locations().on(this)
                .andThen(LocationProvider.locations(this))
                .firstElement()
                .doOnEvent((location, e) -> dialog.dismiss())
                .subscribe(
                        this::applyLocation,
                        e -> DialogUtils.showDialog(this, R.string.local_title, R.string.local_no_location)
                );
    }

    private void applyLocation(Location location) {
        Log.i(TAG, "longitude: " + location.getLongitude());
        Log.i(TAG, "latitude: " + location.getLatitude());
        // Stored before the list is shown so that clearing a later search on the local tab can
        // rebuild this same view.
        currentLocation = location;
        showLocalStations(location);
    }

    private void showLocalStations(Location location) {
        updateListViewForLocal(allStations, location);
    }
}
