/*
 * Rotates a live schedule row through the model's stations, showing each station's name and its
 * current program from the LoadSchedule map. A Timer starts when the row is attached, fires at
 * once and then once per rotation period, and posts to a Handler. The Handler advances the index,
 * wrapping to 0, and calls update. Detaching cancels the timer and any pending posts. update
 * ignores its argument and reads only mCurrentStreamIndex.
 */
package com.calravel.pma.feature.main.view.live;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.pma.feature.nowplaying.LoadSchedule;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.impl.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduleHolder extends Holder {

    /**
     * Created on the thread that builds the holder; timer ticks post here so the text views are
     * changed on that thread.
     */
    private final Handler mHandler = new Handler();
    private final TextView mTitleTextView;
    private final TextView mProgramTextView;
    private Timer mTimer;

    /**
     * Each tick advances this index before showing, so the first display is station 1; with three
     * stations the order runs 1, 2, 0, 1 and so on.
     */
    private int mCurrentStreamIndex;

    private ScheduleHolder(@NonNull ViewGroup v, HolderContext holderContext) {
        super(R.layout.item_live_schedule, v);
        mTitleTextView = Ui.findView(itemView, R.id.title);
        mProgramTextView = Ui.findView(itemView, R.id.programTextView);

        // The resource gives the rotation time in seconds, and TimeUtils.seconds converts it for
        // use as the Timer period.
        int schedulerRotationTime = v.getResources().getInteger(R.integer.stationLayoutScheduleRotationTime);
        final long rotationTime = TimeUtils.seconds(schedulerRotationTime);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                scheduleTimer(itemView, rotationTime);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Cancelling the timer and clearing all Handler callbacks stops any tick from
                // updating the row after it is detached.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    @Override
    public void update(ListItem<StationLayout> data) {
        Station station = App.ctx().model().getStations().get(mCurrentStreamIndex);
        Resources resources = itemView.getResources();
        String titlePrefix = resources.getString(R.string.stationLayoutScheduleTitlePrefix);
        String programPrefix = resources.getString(R.string.stationLayoutScheduleProgramPrefix);
        final String stationName = station.getName();
        mTitleTextView.setText(titlePrefix + stationName);
        String stationCurrentProgram = programPrefix + LoadSchedule.STATION_CURRENT_PROGRAM_MAP.get(station.getId());
        mProgramTextView.setText(stationCurrentProgram);
    }

    private void scheduleTimer(final View v, long schedulerRotationTime) {
        // Cancels an existing timer so that reattaching never leaves two timers running.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        showNextSchedule(v);
                    }
                });
            }
        }, 0, schedulerRotationTime);
    }

    private void showNextSchedule(View v) {
        mCurrentStreamIndex++;
        // Wraps to the first station once the index reaches the station count.
        if (App.ctx().model().getStations().size() <= mCurrentStreamIndex) {
            mCurrentStreamIndex = 0;
        }

        if (v != null) {
            update(null);
        }
    }
}
