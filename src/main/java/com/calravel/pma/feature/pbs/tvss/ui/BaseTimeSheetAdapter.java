/*
 * Produces one time label view per 30-minute slot, from the first listing's start rounded down to
 * a half hour to the end of the last listing; listings need dateTime set.
 */
package com.calravel.pma.feature.pbs.tvss.ui;

import android.view.View;
import android.view.ViewGroup;

import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing;

import java.util.List;

import org.joda.time.DateTime;

public abstract class BaseTimeSheetAdapter extends BaseAdapter {

    private static final int INTERVAL_MIN = 30;

    private final int mCount;

    private final DateTime mStartTime;

    protected BaseTimeSheetAdapter(ViewGroup parent, List<Listing> schedule) {
        super(parent);
        Listing first = schedule.get(0);
        Listing last = schedule.get(schedule.size() - 1);
        int correction = first.dateTime.getMinuteOfHour() % INTERVAL_MIN;
        int firstTimeInMinutes = first.getStartTimeMinutes() - correction;
        int lastTimeInMinutes = last.getStartTimeMinutes() + last.minutes;
        // Example: first "0615", last "2330" lasting 30 minutes: correction 15, (1440 - 360) / 30
        // = 36 slots.
        mCount = (lastTimeInMinutes - firstTimeInMinutes) / INTERVAL_MIN;
        mStartTime = first.dateTime.minusMinutes(correction);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public View getView(int position) {
        // Example: position 2 is mStartTime plus 60 minutes.
        DateTime time = mStartTime.plusMinutes(position * INTERVAL_MIN);
        return getView(time);
    }

    protected abstract View getView(DateTime time);
}
