/*
 * Builds the program rows of the schedule grid for the base sheet adapter, which supplies each
 * row's height and position. Rows come in three kinds: an empty spacer, a full row with title,
 * description and alarm button, and a minimized row with only the title. Full and minimized rows
 * alternate between two background colors by position.
 */
package com.calravel.pma.feature.pbs.tvss.ui.grid;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing;
import com.calravel.pma.feature.pbs.tvss.ui.BaseProgramSheetAdapter;
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ScheduleAlarmView;

import java.util.List;

class ProgramSheetAdapter extends BaseProgramSheetAdapter {

    /**
     * Resolved once in the constructor from the parent's resources and reused for every row.
     */
    private final int mEvenBackgroundColor;
    private final int mOddBackgroundColor;

    public ProgramSheetAdapter(ViewGroup parent, String scheduleCallSign, String channelId, List<Listing> programs, int stationId) {
        super(parent, scheduleCallSign, channelId, programs, stationId);

        final Resources resources = parent.getResources();

        mEvenBackgroundColor = resources.getColor(R.color.pbs_grid_even_list_item);
        mOddBackgroundColor = resources.getColor(R.color.pbs_grid_odd_list_item);
    }

    /**
     * One half-hour cell is its height plus a margin on both sides, for example 60 px and 4 px
     * give 68 px.
     */
    @Override
    protected int getHalfHourSize() {
        final Resources res = getContext().getResources();
        return res.getDimensionPixelSize(R.dimen.pbs_grid_time_sheet_half_hour_height)
                + 2 * res.getDimensionPixelSize(R.dimen.pbs_grid_time_sheet_half_hour_margin);
    }

    /**
     * Spacer row with no content; only its height is set, from the caller.
     */
    @Override
    protected View getEmptyView(int height) {
        final View view = getLayoutInflater().inflate(R.layout.pbs_program_sheet_item_empty, getParent(), false);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * The description falls back to the general description when the episode description is empty;
     * the alarm button receives the listing so it can show and toggle that program's reminder.
     */
    @Override
    protected View getFullView(Listing item, int height, int position) {
        final View view = getLayoutInflater().inflate(R.layout.pbs_grid_program_sheet_item, getParent(), false);
        ((TextView)view.findViewById(R.id.item_title)).setText(item.title);
        ((TextView)view.findViewById(R.id.item_description)).setText(
                TextUtils.isEmpty(item.episode_description) ? item.description : item.episode_description
        );
        ((ScheduleAlarmView)view.findViewById(R.id.item_alarm)).setListing(item);
        // Even positions take the even color and odd ones the odd color, so neighbouring rows
        // differ.
        view.setBackgroundColor(position % 2 == 0 ? mEvenBackgroundColor : mOddBackgroundColor);

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * Used where a row gets only a title; it keeps the same height and striping rules as the full
     * row.
     */
    @Override
    protected View getMinimizedView(Listing item, int height, int position) {
        final View view = getLayoutInflater().inflate(R.layout.pbs_grid_program_sheet_item_minimized, getParent(), false);
        ((TextView)view.findViewById(R.id.item_title)).setText(item.title);

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(position % 2 == 0 ? mEvenBackgroundColor : mOddBackgroundColor);

        return view;
    }

}
