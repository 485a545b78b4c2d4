/*
 * Turns a mixed list into rows: each Station becomes a selectable row built from the add-station
 * item layout, and any other item becomes a bold, non-selectable text header showing
 * String.valueOf of the item. getItemViewType sorts rows by an instanceof Station test, and
 * isEnabled, getItemId and getView all apply that same test. This keeps headers and stations apart
 * when rows are recycled. Subclasses change a row's look by overriding getStationView or
 * getHeaderView.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravel.databinding.AddStationItemBinding;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of stations to choose from ({@link com.calravel.activity.AddStationActivity}): stations, each
 * group under a header (a {@link String} among the items, e.g. the name of a state); only the stations
 * can be chosen.
 */
public class BaseStationAdapter extends BaseAdapter {
    /**
     * The list uses these values to index its recycled views, so they must stay in 0 to
     * getViewTypeCount() - 1, which is 0 and 1 here.
     */
    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_STATION = 1;

    protected final Context context;
    protected final LayoutInflater inflater;
    private final List<Object> items;

    public BaseStationAdapter(Context context, List<?> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Copies the caller's list so that later changes to it cannot alter a count the list view
        // has already read. A null list throws here.
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object item = items.get(position);
        // A station keeps its own id, and a header gets a negative id from its position. For
        // example, position 0 gives -1 and position 3 gives -4, so header ids cannot clash with
        // station ids that are zero or above.
        return item instanceof Station ? ((Station) item).getId() : -position - 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof Station ? TYPE_STATION : TYPE_HEADER;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False tells the list that some rows, the headers, cannot be clicked, so it asks
        // isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_STATION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (item instanceof Station) {
            return getStationView((Station) item, convertView, parent);
        }
        return getHeaderView(String.valueOf(item), convertView, parent);
    }

    protected View getHeaderView(String header, View convertView, ViewGroup parent) {
        // A recycled view of the header type is a TextView made below, so this cast depends on
        // getItemViewType keeping the two row kinds apart.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // Converts 8 dp to pixels: at density 2.0 this gives 8 × 2.0 = 16 px on each side.
            int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setTypeface(null, Typeface.BOLD);
        }
        view.setText(header);
        return view;
    }

    protected View getStationView(Station station, View convertView, ViewGroup parent) {
        // A recycled station row is bound again instead of being inflated anew. bind throws if
        // that view lacks the required children of the item layout.
        AddStationItemBinding binding = convertView == null
                ? AddStationItemBinding.inflate(inflater, parent, false)
                : AddStationItemBinding.bind(convertView);
        binding.addStationName.setText(station.getDisplayName());
        binding.addStationTag.setText(station.getTagline());
        return binding.getRoot();
    }
}
