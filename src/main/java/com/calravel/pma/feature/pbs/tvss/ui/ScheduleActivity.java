/*
 * Screen showing one station's schedule grid. start checks and packs call sign, channel ID and
 * station ID into the intent; onCreate reads them back through retrieveArgs and hands them to
 * PbsScheduleGridStationLayoutView, whose view becomes the content.
 */
package com.calravel.pma.feature.pbs.tvss.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.pbs.tvss.ui.grid.PbsScheduleGridStationLayoutView;

public class ScheduleActivity extends BaseActivity {

    private static final String EXTRA_CALL_SIGN = App.keys.extra("CALL_SIGN");
    private static final String EXTRA_CHANNEL_ID = App.keys.extra("CHANNEL_ID");
    private static final String EXTRA_STATION_ID = App.keys.extra("STATION_ID");

    private String mScheduleCallSign;
    private String mChannelId;
    private int mStationId;

    /**
     * stationId is boxed, so putExtra stores it as a Serializable Integer; getIntExtra still reads
     * it back, and a null comes back as 0.
     */
    public static void start(Context context, String callSign, String channelId, Integer stationId) {
        LangUtils.require(callSign != null, "scheduleCallSign can't be null");
        LangUtils.require(channelId != null, "channelId can't be null");
        context.startActivity(
                new Intent(context, ScheduleActivity.class)
                        .putExtra(EXTRA_CALL_SIGN, callSign)
                        .putExtra(EXTRA_STATION_ID, stationId)
                        .putExtra(EXTRA_CHANNEL_ID, channelId));
    }

    /**
     * Static helper that fills the activity's fields; the assertions catch launches that bypassed
     * start.
     */
    private static void retrieveArgs(ScheduleActivity activity) {
        Intent intent = activity.getIntent();
        activity.mScheduleCallSign = intent.getStringExtra(EXTRA_CALL_SIGN);
        activity.mChannelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
        activity.mStationId = intent.getIntExtra(EXTRA_STATION_ID, 0);

        // getIntExtra can't reveal a missing station ID, so only the two strings are asserted.
        LangUtils.assertion(activity.mScheduleCallSign != null, "ScheduleActivity launched incorrectly. Use starter.");
        LangUtils.assertion(activity.mChannelId != null, "ScheduleActivity launched incorrectly. Use starter.");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops before reading extras and building the view if the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        retrieveArgs(this);

        setContentView(
                new PbsScheduleGridStationLayoutView(this, mScheduleCallSign, mChannelId, mStationId, null)
                        .getView()
        );
        setTitle(R.string.pbs_schedule_tv_schedule);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
