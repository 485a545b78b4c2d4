/*
 * Lays out one day's listings as a row of views whose pixel widths scale with airtime, using a
 * subclass-defined width per half hour. When the first listing starts off a half-hour boundary, an
 * empty padding view comes first and shifts every position by one. Each listing view carries its
 * Listing as tag and opens TvProgramActivity on click. Scroll offsets for the current program and
 * primetime are derived from the same widths.
 */
package com.calravel.pma.feature.pbs.tvss.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing;
import com.calravel.utils.LogUtils;

import java.util.List;

import org.joda.time.DateTime;

public abstract class BaseProgramSheetAdapter implements View.OnClickListener {

    private static final String TAG = "BaseProgramSheetAdapter";

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final ViewGroup mParent;
    private final List<Listing> mPrograms;
    private final int mCount;
    private final String mScheduleCallSign;
    private final String mChannelId;
    private final int stationId;

    protected abstract int getHalfHourSize();

    protected abstract View getMinimizedView(Listing program, int width, int position);

    protected abstract View getFullView(Listing program, int width, int counter);

    protected abstract View getEmptyView(int width);

    private int mHalfHourLength;
    private int[] mViewsLength;
    private int mOffset; // in pixels


    public BaseProgramSheetAdapter(ViewGroup parent, String scheduleCallSign, String channelId, List<Listing> programs, int stationId) {
        this.mContext = parent.getContext();
        this.mParent = parent;
        this.mPrograms = programs;
        this.mScheduleCallSign = scheduleCallSign;
        this.mChannelId = channelId;
        this.stationId = stationId;
        this.mLayoutInflater = LayoutInflater.from(mContext);

        // getHalfHourSize runs inside this constructor, before subclass fields are initialized, so
        // implementations must not depend on them.
        mHalfHourLength = getHalfHourSize();
        mViewsLength = computeViewsLength(mHalfHourLength);
        mOffset = calcOffset();

        mCount = programs.size() + (mOffset > 0 ? 1 : 0);
        LogUtils.v(TAG, String.format("programs.size() = %d; mOffset = %d;  mCount = %d;", programs.size(), mOffset, mCount));
    }

    private int[] computeViewsLength(int halfHourLength) {
        final int[] result = new int[mPrograms.size()];
        for (int i = 0; i < result.length; i++) {
            // Example: with 120 px per half hour, a 45-minute listing gets 120 * 1.5 = 180 px; the
            // cast drops fractions.
            result[i] = (int) (halfHourLength * (mPrograms.get(i).minutes / 30f));
        }
        return result;
    }

    private int calcOffset() {
            // Needs at least one listing. Example: first start "1915" is 1155 minutes, 1155 % 30 =
            // 15, so with 120 px per half hour the padding is 60 px.
            float fraction = mPrograms.get(0).getStartTimeMinutes() % 30 / 30f;
            return (int) (mHalfHourLength * fraction);
    }

    protected ViewGroup getParent() {
        return mParent;
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public int getCount() {
        return mCount;
    }

    public View getView(int position) {
        if (mOffset > 0) {
            --position;
        }

        View view;

        // After the shift, -1 can only occur when the padding view exists.
        if (position == -1) {
            view = getEmptyView(mOffset);
        } else {
            Listing program = mPrograms.get(position);
            // Listings of 15 minutes or less get the compact view.
            if (program.minutes > 15) {
                view = getFullView(program, mViewsLength[position], position);
            } else {
                view = getMinimizedView(program, mViewsLength[position], position);
            }
            view.setOnClickListener(this);
            // onClick reads this tag to know which listing was tapped.
            view.setTag(program);
        }

        return view;
    }


    @Override
    public void onClick(View view) {
        Listing listing = (Listing) view.getTag();
        LangUtils.assertion(listing != null, "Program view should hold link to listing in tag");
        TvProgramActivity.start(view.getContext(), listing, mScheduleCallSign, stationId);
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     *
     * @return the pixel offset to scroll the view sheet to the current program.
     */
    public int getCurrentProgramOffset() {
        int result = 0;
        int n = getCurrentProgramIndex();
        for (int i = 0; i < n; i ++){
            // Sums listing widths only; the padding view's width isn't added. Example: widths 180,
            // 60, 240 with current index 2 give 240.
            result = result + mViewsLength[i];
        }
        return result;
    }

    /**
     * @return the index of the program airing now, or 0 if none is.
     */
    public int getCurrentProgramIndex(){
        DateTime now = DateTime.now();
        for(int i = 0; i < mPrograms.size(); i ++){
            // Needs dateTime set; returns the first listing whose span from dateTime to dateTime
            // plus minutes contains now.
            if(mPrograms.get(i).checkTime(now)){
                return i;
            }
        }
        return 0;
    }

    /**
     * @return the pixel offset to scroll the view sheet to primetime.
     */
    public int getPrimetimeOffset(){
        // 18 + 20 = 38 half hours from midnight, that is 19:00; the first start is floored to its
        // half hour. Example: first start "0600" with 120 px gives (38 - 12) * 120 = 3120 px.
        return (18 + 20 - mPrograms.get(0).getStartTimeMinutes() / 30) * mHalfHourLength;
    }

}
