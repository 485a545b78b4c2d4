/*
 * An image button tinted in an active or inactive color according to whether its listing has a
 * reminder; setListing reads that state from the app's program alarm manager, and a click asks the
 * manager to toggle it, then re-tints.
 */
package com.calravel.pma.feature.pbs.tvss.ui.alarm;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing;

public class ScheduleAlarmView extends AppCompatImageButton implements View.OnClickListener {

    /**
     * Shown state; it is changed only by setListing and onClick.
     */
    private boolean mIsChecked;

    private Listing mListing;

    public ScheduleAlarmView(Context context) {
        super(context);
        init();
    }

    public ScheduleAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleAlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Before setListing mListing is null, so a click is refused by the manager and the state stays
     * unchecked.
     */
    private void init() {
        setOnClickListener(this);
        updateView();
    }

    @Override
    public void onClick(View v) {
        // The state becomes checked only when enabling and the manager accepts; enabling a program
        // that starts in five minutes returns false, so the button stays inactive.
        boolean isChecked = !mIsChecked;
        final boolean result = App.ctx().getProgramAlarmManager().setAlarmEnabled(mListing, isChecked);
        mIsChecked = isChecked && result;
        updateView();
    }

    public void setListing(Listing listing) {
        mListing = listing;
        // The listing must not be null, because hasAlarm reads its fields.
        mIsChecked = App.ctx().getProgramAlarmManager().hasAlarm(listing);
        updateView();
    }

    private void updateView() {
        updateColorFilter();
    }

    /**
     * Multiplies the icon by the chosen color resource, so the icon's shape stays and only its
     * tint changes.
     */
    private void updateColorFilter() {
        clearColorFilter();

        int id = mIsChecked
                ? R.color.pbs_grid_alarm_active
                : R.color.pbs_grid_alarm_inactive;

        setColorFilter(getResources().getColor(id), PorterDuff.Mode.MULTIPLY);
    }

}
