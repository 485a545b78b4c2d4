/*
 * Lets the user pick a station from tabs and, for that station, switch favorites on or off and
 * choose which layout page shows them. Each station selection fetches that station's
 * FavoriteManger, and the switch and spinner listeners write to it, so edits go to the station
 * last selected. The controls are filled from the manager. Writing the same value back changes
 * nothing, because the manager's setters only store changed values.
 */
package com.calravel.pma.feature.favorites.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.MathUtils;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.common.android.widget.CirclePageIndicator;
import com.calravel.pma.feature.favorites.entity.FavoriteManger;
import com.calravel.pma.feature.main.view.NestedStationPickerController;
import com.calravel.pma.feature.main.view.PagedTabsView;
import com.calravel.pma.feature.main.view.StreamPickerAdapter;
import com.calravel.pma.feature.main.view.TabPageAdapter;
import com.calravel.rbm.data.Station;

/**
 * view for adjusting favorites for particular stations
 */
public class FavoriteSettingFragment extends BaseFragment implements NestedStationPickerController.OnStationSelectListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    private FavoriteManger mManager;
    private Spinner mSpinner;
    private Switch mSwitch;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Shows the host activity's title in the action bar.
        getActionBar().setTitle(activity.getTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite_settings, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        StationGroup stations = getModel().getStationGroup();
        TabPageAdapter adapter = new StreamPickerAdapter(stations.getFirstLevelStations(), true);
        PagedTabsView tabs = Ui.findView(view, R.id.tabs);
        final CirclePageIndicator pageIndicator = Ui.findView(view, R.id.pageIndicator);
        // The tabs are hidden when there is only a single page of stations.
        tabs.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        tabs.setDataAdapter(adapter, pageIndicator);

        int selectedIndex = getModel().getLiveSelectedStationIndex();
        // Starts on the station currently selected in the live view, and later tab picks call
        // onStationSelect.
        new NestedStationPickerController(tabs, stations, selectedIndex)
                .setListener(this);

        mSwitch = Ui.findView(view, R.id.on_off);
        mSpinner = Ui.findView(view, R.id.spinner);
        // Listeners are attached before the first onStationSelect, so filling the controls calls
        // them back. setEnabled and setLayoutPosition ignore unchanged values, so nothing new is
        // written.
        mSwitch.setOnCheckedChangeListener(this);
        mSpinner.setOnItemSelectedListener(this);
        onStationSelect(stations.get(selectedIndex));
    }

    @Override
    public void onStationSelect(final Station station) {
        mManager = getModel().getFavoriteManger(station);
        mSwitch.setChecked(mManager.isEnabled());
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(mSpinner.getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Offers positions 0 through size inclusive, so a station with 3 layouts gets the choices
        // 0, 1, 2 and 3.
        int size = station.getStationLayouts().size();
        for (int i = 0; i <= size; i++) {
            adapter.add(i);
        }

        mSpinner.setAdapter(adapter);
        // Clamps the stored position into the offered range. A stored 7 with 3 layouts selects 3,
        // and the spinner's selection callback may then store 3.
        mSpinner.setSelection(MathUtils.clamp(mManager.getLayoutPosition(), 0, size));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mManager.setEnabled(isChecked);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds 0 to size in order, so the row index equals the position value.
        mManager.setLayoutPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A getMenuRes of 0 leaves the menu untouched, -1 only clears it, and any other value
        // clears it and inflates that resource.
        int menuRes = getMenuRes();
        if (menuRes != 0) {
            menu.clear();
            if (menuRes != -1) {
                inflater.inflate(menuRes, menu);
            }
        }
    }

    /**
     * Returns -1, so this fragment clears the menu. Subclasses may override it to supply a menu
     * resource.
     */
    protected int getMenuRes() {
        return -1;
    }
}
