/*
 * Shows a paged keyword search over segments, with an optional toggle that limits results to this
 * station or covers all stations. onCreate obtains the view model and observes its results,
 * loading flag and station filter, which drive the list adapter, a progress dialog and the toggle
 * group. A SearchView in the options menu submits keywords to the view model, and toggle taps
 * write the filter back to it. Tapping a result passes the segment to the shared segment-click
 * handling, together with a StationLayout titled for search and a station from MetricsHelper.
 */
package com.calravel.pma.feature.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.common.base.MoreObjects;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.extension.androidx.appcompat.SearchViewExtKt;
import com.calravel.pma.app.navigation.OnSegmentClickHelperKt;
import com.calravel.pra.metrics.MetricsHelper;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.utils.DialogUtils;

public class SearchFragment extends BaseFragment implements
        SearchView.OnQueryTextListener {

    private static final String TAG = "SearchFragment";

    // init
    private final SearchResultAdapter adapter = new SearchResultAdapter();

    // view model
    private SearchViewModel vm;

    // views
    private SearchView searchView;
    /**
     * Null until onCreateView runs, and updateToggleGroup returns early while it is null.
     */
    private MaterialButtonToggleGroup toggleGroup;

    // dynamics
    private ProgressDialog progressDialog;
    /**
     * Kept in a field so that updateToggleGroup can remove and re-add this exact instance around
     * its programmatic check() call.
     */
    private final MaterialButtonToggleGroup.OnButtonCheckedListener toggleListener = (group, checkedId, isChecked) ->
            setStationToggle(checkedId, isChecked);

    // lifecycle
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The observers use the fragment as lifecycle owner, so they are registered once per
        // fragment instance and outlive any view recreation.
        vm = new ViewModelProvider(this).get(SearchViewModel.class);
        vm.getSearchResults().observe(this, this::updateList);
        vm.getLoading().observe(this, this::displayProgress);
        vm.stationFilter().observe(this, this::updateToggleGroup);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.list);
        DividerItemDecoration decoration = new DividerItemDecoration(inflater.getContext(), DividerItemDecoration.VERTICAL);
        // SRC mode replaces the divider drawable's own colour with search_item_divider.
        decoration.getDrawable().setColorFilter(Res.color(R.color.search_item_divider), PorterDuff.Mode.SRC);
        recycler.addItemDecoration(decoration);

        recycler.setAdapter(adapter);
        // Built once per view, so every click on a result uses the same layout, headed with the
        // search title, and the same station.
        StationLayout stationLayout = new StationLayout();
        stationLayout.setHeaderTitle(Res.str(R.string.menu_search_title));
        Station stationStub = MetricsHelper.createFakeSearchStation();

        adapter.setOnItemClickListener(segment -> OnSegmentClickHelperKt.handleSegmentClick(requireContext(), stationLayout, segment, stationStub));
        toggleGroup = view.findViewById(R.id.toggles);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_search_title);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items added by the host before inflating, so only the search menu is shown.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);

        ActionBar actionBar = getActionBar();
        // Uses the action bar's themed context when there is one, so that the SearchView matches
        // the action-bar styling. Otherwise it falls back to the fragment's context.
        Context themedContext = actionBar == null ? requireContext() : actionBar.getThemedContext();
        searchView = new SearchView(themedContext);
        searchView.setQueryHint(getString(R.string.enter_keywords_hint));
        searchView.setOnQueryTextListener(this);

        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setIcon(R.drawable.abc_ic_search_api_material);
        searchMenuItem.setActionView(searchView);
        // The item is always shown and expanded immediately, so the search field is already open
        // when the menu appears.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchMenuItem.expandActionView();

        // Replaces the close button's default action: the query is emptied without submitting, and
        // the view model is told to clear the search.
        searchView.findViewById(R.id.search_close_btn).setOnClickListener((v) -> {
            if (vm != null) {
                searchView.setQuery("", false);
                vm.onSearchClearClicked();
            }
        });
        SearchViewExtKt.setAllTextsColor(searchView, R.color.actionbar_icons);
    }

    // SearchView
    @Override
    public boolean onQueryTextSubmit(String keywords) {
        // Returning true marks the submit as handled, so SearchView does not run its default
        // action.
        onSearchSubmit(keywords);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing does not trigger a search, and returning false leaves the change to SearchView's
        // default handling.
        return false;
    }

    private void setStationToggle(int toggleId, boolean checked) {
        // Only the newly checked button is acted on, and the uncheck event for the other button is
        // ignored. For example, checking toggle_search_station sets THIS_STATION, and checking any
        // other id sets ALL.
        if (checked) {
            vm.setStationFilter(toggleId == R.id.toggle_search_station
                    ? SearchViewModel.Toggles.THIS_STATION
                    : SearchViewModel.Toggles.ALL);
        }
    }

    private void updateToggleGroup(SearchViewModel.Toggles state) {
        if (toggleGroup == null) return;
        // HIDE hides the group and removes all its listeners. In the other states, the listener is
        // detached during check(), so that mirroring the view model's state does not call
        // setStationFilter again, and then reattached.
        if (state == SearchViewModel.Toggles.HIDE) {
            Ui.setDisplaying(toggleGroup, false);
            toggleGroup.clearOnButtonCheckedListeners();
        } else {
            Ui.setDisplaying(toggleGroup, true);
            toggleGroup.removeOnButtonCheckedListener(toggleListener);
            toggleGroup.check(state == SearchViewModel.Toggles.THIS_STATION ? R.id.toggle_search_station
                    : R.id.toggle_search_all);
            toggleGroup.addOnButtonCheckedListener(toggleListener);
        }
    }

    private void updateList(PagedList<Segment> data) {
        // The adapter diffs the new list against the current one using DiffItemCallback.
        adapter.submitList(data);
    }

    private void displayProgress(boolean state) {
        if (state) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    private void onSearchSubmit(String query) {
        // Clearing focus hides the keyboard after the search is submitted.
        vm.setKeywords(query);
        searchView.clearFocus();
    }

    private void showProgress() {
        // Any open dialog is dismissed first, so repeated loading signals leave at most one dialog
        // on screen.
        hideProgress();
        progressDialog = DialogUtils.showProgressDialog(getActivity());
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Resetting the field to null makes repeated hideProgress calls no-ops.
            progressDialog = null;
        }
    }

    @Override
    public String toString() {
        // No fields are added, so this prints only the class name, for example SearchFragment{}.
        return MoreObjects.toStringHelper(this)
                .toString();
    }
}
