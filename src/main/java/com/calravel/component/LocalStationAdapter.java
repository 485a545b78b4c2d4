/*
 * Shows the same headers and stations as its base class. Each station row here uses the local item
 * layout and also shows the station's distance.
 */
package com.calravel.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calravel.R;
import com.calravel.databinding.LocalStationItemBinding;
import com.calravel.rbm.data.Station;

import java.util.List;

/**
 * The stations near the user ({@link LocationComposer}), under the headers of their distance ranges,
 * each with its distance in miles.
 */
public class LocalStationAdapter extends BaseStationAdapter {

    public LocalStationAdapter(Context context, List<?> items) {
        super(context, items);
    }

    @Override
    protected View getStationView(Station station, View convertView, ViewGroup parent) {
        LocalStationItemBinding binding = convertView == null
                ? LocalStationItemBinding.inflate(inflater, parent, false)
                : LocalStationItemBinding.bind(convertView);
        binding.addStationName.setText(station.getDisplayName());
        binding.addStationTag.setText(station.getTagline());
        Integer distance = station.getDistance();
        // A station with no distance gets empty text instead of the formatted string. This also
        // clears a distance left over from a recycled row.
        binding.addStationDistance.setText(distance == null ? "" : context.getString(R.string.add_station_distance, distance));
        return binding.getRoot();
    }
}
