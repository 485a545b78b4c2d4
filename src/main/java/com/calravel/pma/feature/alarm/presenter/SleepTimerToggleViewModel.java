/*
 * Drives the sleep timer toggle. The chosen duration is kept as hours and minutes, persisted in
 * App settings as total minutes, and restored in the constructor. When enabled, an end time of now
 * plus the duration goes to AlarmService. While the screen is resumed, a one-second CountDownTimer
 * shows the remaining time. onPause stops the countdown, and onResume rebuilds it from the stored
 * end time. Otherwise the label shows the chosen duration in "Hh MMm SSs" form.
 */
package com.calravel.pma.feature.alarm.presenter;

import android.os.CountDownTimer;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.alarm.data.AlarmService;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

public class SleepTimerToggleViewModel extends ViewModel implements DefaultLifecycleObserver {

    @Inject AlarmService alarmService = Dependencies.injectField();

    private final MutableLiveData<String> timeText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>();
    private final MutableLiveData<Tuple2<Integer,Integer>> timePicker = new MutableLiveData<>();
    /**
     * Duration the user picked; both fields at zero means no duration has been chosen.
     */
    private int hours;
    private int minutes;
    /**
     * Non-null from startCountDownTimer until stopCountDownTimer. It is not cleared when the
     * countdown finishes by itself.
     */
    private SleepTimer cdt;

    @Inject SleepTimerToggleViewModel() {
        // Restores a persisted value such as 95 minutes as 1 hour 35 minutes.
        restoreUserInputMinutes();
    }

    //region ==================== properties ====================
    public MutableLiveData<String> getTimeText() {
        return timeText;
    }

    public MutableLiveData<Boolean> getEnabled() {
        return enabled;
    }

    public MutableLiveData<Tuple2<Integer, Integer>> getTimePicker() {
        return timePicker;
    }
    //endregion ==================== properties ====================

    //region ==================== user events ====================
    public void onTimeTextClick() {
        timePicker.setValue(Tuple.of(hours, minutes));
    }

    public void onToggleClick(boolean checked) {
        if (checked) {
            // With no duration there is nothing to schedule, so the picker is requested instead.
            if (hours <= 0 && minutes <= 0) {
                onTimeTextClick();//Show TimePicker
            } else {
                scheduleTimer();
            }
        } else {
            // Only acts when settings show the timer as running, so turning off an idle switch
            // shows no toast.
            if (App.getSettings().isSleepTimerEnabled()) {
                App.toast(R.string.remove_sleep_timer);
                alarmService.disableSleepTimer();
                App.getSettings().setSleepTimerEnabled(false);
            }
        }
        // Runs after both branches, so the label and switch reflect the new settings state.
        updateView();
    }

    public void onTimeSelect(int selectedHours, int minute) {
        hours = selectedHours;
        minutes = minute;
        // Example: 1 h 30 min gives 90 minutes and 5,400,000 ms.
        int totalMinutes = (selectedHours * 60) + minute;
        long totalMillis = TimeUnit.MINUTES.toMillis(totalMinutes);

        App.getSettings().sleepTimerUserInputMinutes.set(totalMinutes);

        // A running timer is moved to end the new duration from now, not from its old start.
        if (App.getSettings().isSleepTimerEnabled()) {
            long time = Instant.now()
                    .plus(hours, ChronoUnit.HOURS)
                    .plus(minutes, ChronoUnit.MINUTES)
                    .toEpochMilli();
            alarmService.enableSleepTimer(time);
        }
        updateTimeText();

        // Only restarts an existing countdown, using the full new duration.
        if (cdt != null) {//reset
            startCountDownTimer(totalMillis);
        }
    }
    //endregion ==================== user events ====================

    @Override
    public void onResume(LifecycleOwner owner) {
        updateView();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        stopCountDownTimer();
    }

    //region ==================== private ====================
    private void scheduleTimer(){
        // End time in epoch milliseconds, e.g. now plus 0 h 45 min.
        long time = Instant.now()
                .plus(hours, ChronoUnit.HOURS)
                .plus(minutes, ChronoUnit.MINUTES)
                .toEpochMilli();
        alarmService.enableSleepTimer(time);
        App.getSettings().setSleepTimerEnabled(true);
        // AlarmService.goOff() is called only when the audio service reports nothing playing.
        if (!App.getAudioService().isPlaying()) {
            AlarmService.goOff();
        }
    }

    private void restoreUserInputMinutes() {
        // minutes here is the persisted total, which shadows the field; it is split with division
        // and remainder by 60.
        int minutes = App.getSettings().sleepTimerUserInputMinutes.get();
        hours = minutes / 60;
        this.minutes = minutes % 60;
    }

    void updateView() {
        boolean enabled = App.getSettings().isSleepTimerEnabled();
        long endTime = App.getSettings().sleepTimerTime.get();
        long now = Instant.now().toEpochMilli();

        // Counts down only when the timer is enabled and its end lies in the future. Example: 90 s
        // left starts a 90,000 ms countdown showing "0h 01m 30s".
        boolean shouldUpdateTimerText = enabled && endTime > now;
        if (shouldUpdateTimerText) {
            startCountDownTimer(endTime - now);
        } else {
            // Otherwise any countdown is stopped and the label falls back to the chosen duration.
            stopCountDownTimer();
            updateTimeText();
        }
        this.enabled.setValue(enabled);
    }

    private void updateTimeText() {
        updateTimeText(formatDuration(Duration.ofHours(hours).plusMinutes(minutes)));
    }

    void updateTimeText(long millisUntilFinished) {
        // toSeconds truncates, so 89,999 ms shows as 89 seconds.
        updateTimeText(formatDuration(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
    }

    private void updateTimeText(String sleepTimerTimeText) {
        timeText.setValue(sleepTimerTimeText);
    }

    private void startCountDownTimer(long time) {
        // Cancelling first ensures at most one countdown updates the label.
        stopCountDownTimer();
        cdt = new SleepTimer(time);
        cdt.start();
    }

    private void stopCountDownTimer() {
        if (cdt != null) cdt.cancel();
        cdt = null;
    }
    //endregion ==================== private ====================

    //region ==================== static ====================
    private static String formatDuration(Duration duration) {
        return formatDuration(duration.getSeconds());
    }

    /**
     * Example: 5,400 s gives "1h 30m 00s", and -3,725 s gives "-1h 02m 05s". The sign is applied
     * once, to the absolute value's text.
     */
    private static String formatDuration(long seconds) {
        long absSeconds = Math.abs(seconds);
        String positive = String.format(
                "%dh %02dm %02ds",
                absSeconds / 3600,
                (absSeconds % 3600) / 60,
                absSeconds % 60);
        return seconds < 0 ? "-" + positive : positive;
    }
    //endregion ==================== static ====================

    private class SleepTimer extends CountDownTimer {
        SleepTimer(long millisInFuture) {
            // Ticks every 1000 ms, so the label changes once a second.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateTimeText(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Resets the label to the chosen duration and sets only the LiveData switch to off.
            restoreUserInputMinutes();
            updateTimeText();
            enabled.setValue(false);
        }
    }
}
