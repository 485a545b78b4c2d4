/*
 * Supplies the time labels for the grid's time column: the base adapter passes each slot time and
 * this class inflates a row showing it on a 12-hour clock.
 */
package com.calravel.pma.feature.pbs.tvss.ui.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing;
import com.calravel.pma.feature.pbs.tvss.ui.BaseTimeSheetAdapter;

import java.util.List;

import org.joda.time.DateTime;

class TimeSheetAdapter extends BaseTimeSheetAdapter {

    TimeSheetAdapter(ViewGroup parent, List<Listing> data) {
        super(parent, data);
    }

    @Override
    protected View getView(DateTime dateTime) {
        final View view = getLayoutInflater().inflate(R.layout.pbs_grid_time_sheet_item, getParent(), false);
        ((TextView)view.findViewById(R.id.time)).setText(dateTime.toString("hh:mm\na"));
        return view;
    }

}
