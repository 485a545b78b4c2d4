package com.calravel.pma.feature.alarm.data;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.calravel.App;
import com.calravel.activity.InitialActivity;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.common.alarm.AlarmManager;
import com.calravel.pma.common.alarm.AlarmManagerContext;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;

import java.time.Instant;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The alarm clock and the sleep timer, through the system's alarms ({@code pma/common/alarm}).
 * <p>
 * The alarm goes off every day at the chosen time: it brings the app to the front (starting it if needed,
 * with the screen turned on) and starts the live stream once the app is past its starting screen
 * ({@link #shouldPlayAlarm}). The sleep timer stops the player at the chosen moment.
 */
@Singleton
public class AlarmService {
    private static final String TAG = "AlarmService";

    /** Targets of the system alarms. */
    static final String TARGET_ALARM = "alarm";
    static final String TARGET_SLEEP_TIMER = "sleepTimer";

    /**
     * The alarm went off and the live stream is still to start: set until a screen past the app's starting
     * one plays it. While set, the app's start asks for no registration.
     */
    public static volatile boolean shouldPlayAlarm = false;

    private final Context context;
    private final SettingsProvider settings;
    private final AlarmManager alarmManager;
    private final AlarmManager sleepTimerManager;

    @Inject
    public AlarmService(Context context, SettingsProvider settings) {
        this.context = context;
        this.settings = settings;
        final AlarmManagerContext amContext = AlarmManagerContext.getSharedInstance(context);
        alarmManager = amContext.createManager(TARGET_ALARM);
        sleepTimerManager = amContext.createManager(TARGET_SLEEP_TIMER);
        alarmManager.signals().subscribe(signal -> onAlarm());
        sleepTimerManager.signals().subscribe(signal -> onSleepTimer());
    }

    //region ==================== alarm ====================

    /** Keeps the alarm's time of day; an enabled alarm moves to its next occurrence. */
    public void saveAlarmTime(Date time) {
        final Date next = nextOccurrence(time);
        settings.alarmTime.set(next.getTime());
        if (settings.isAlarmEnabled()) {
            scheduleAlarm(next);
        }
    }

    /** When the alarm goes off next (its time of day as last chosen); {@code null} when it was never chosen. */
    @Nullable
    public Date restoreAlarmTime() {
        final long time = settings.alarmTime.get();
        return time == 0L ? null : new Date(time);
    }

    /** Sets the alarm to go off at {@code time}, and every day at that time after. */
    public void enableAlarm(Date time) {
        settings.alarmTime.set(time.getTime());
        settings.setAlarmEnabled(true);
        scheduleAlarm(time);
    }

    public void disableAlarm() {
        settings.setAlarmEnabled(false);
        alarmManager.createSignal().cancel();
    }

    private void scheduleAlarm(Date time) {
        alarmManager.createSignal().schedule(Instant.ofEpochMilli(time.getTime()));
    }

    private void onAlarm() {
        if (!settings.isAlarmEnabled()) {
            return;
        }
        // the alarm of tomorrow
        final Date next = laterDay(restoreAlarmTime());
        settings.alarmTime.set(next.getTime());
        scheduleAlarm(next);

        Log.i(TAG, "The alarm goes off");
        shouldPlayAlarm = true;
        // The app starts anew on its starting screen, which turns the screen on and goes on to the main
        // screen, which starts the stream.
        context.startActivity(new Intent(context, InitialActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Starts the live stream if the alarm went off and it has not started yet. */
    public void playAlarmIfPending() {
        if (shouldPlayAlarm) {
            shouldPlayAlarm = false;
            goOff();
        }
    }

    /**
     * Starts the live stream: of the station the player has, else of the one chosen on the live screen,
     * else of the main station.
     */
    public static void goOff() {
        final Player player = App.getAudioService();
        Station station = player.getStation();
        if (station == null) {
            final Model model = App.ctx().model();
            station = model.getLiveSelectedStation() != null ? model.getLiveSelectedStation() : model.getPrimaryStation();
        }
        if (station == null) {
            Log.w(TAG, "No station to play");
            return;
        }
        player.playLive(station);
    }
    //endregion ==================== alarm ====================

    //region ==================== sleep timer ====================

    /** Sets the sleep timer to stop the player at {@code time} (milliseconds of the wall clock). */
    public void enableSleepTimer(long time) {
        settings.sleepTimerTime.set(time);
        sleepTimerManager.createSignal().schedule(Instant.ofEpochMilli(time));
    }

    public void disableSleepTimer() {
        settings.sleepTimerTime.set(0L);
        sleepTimerManager.createSignal().cancel();
    }

    private void onSleepTimer() {
        Log.i(TAG, "The sleep timer stops the player");
        settings.setSleepTimerEnabled(false);
        settings.sleepTimerTime.set(0L);
        App.getAudioService().stop();
    }
    //endregion ==================== sleep timer ====================

    /**
     * Sets the system alarms again after the device started: the system forgets them when it shuts down.
     * A sleep timer whose time passed meanwhile is over.
     */
    public void restoreState() {
        final Date alarmTime = restoreAlarmTime();
        if (settings.isAlarmEnabled() && alarmTime != null) {
            final Date next = alarmTime.getTime() > System.currentTimeMillis() ? alarmTime : laterDay(alarmTime);
            settings.alarmTime.set(next.getTime());
            scheduleAlarm(next);
        }
        if (settings.isSleepTimerEnabled()) {
            final long sleepTime = settings.sleepTimerTime.get();
            if (sleepTime > System.currentTimeMillis()) {
                sleepTimerManager.createSignal().schedule(Instant.ofEpochMilli(sleepTime));
            } else {
                settings.setSleepTimerEnabled(false);
                settings.sleepTimerTime.set(0L);
            }
        }
    }

    /** The same time of day as {@code time}, on the first day after it when that moment is still to come. */
    static Date laterDay(Date time) {
        final Calendar next = Calendar.getInstance();
        next.setTime(time);
        do {
            next.add(Calendar.DATE, 1);
        } while (next.getTimeInMillis() <= System.currentTimeMillis());
        return next.getTime();
    }

    /** The next moment, after now, with the time of day of {@code time}. */
    static Date nextOccurrence(Date time) {
        final Calendar timeOfDay = Calendar.getInstance();
        timeOfDay.setTime(time);
        final long now = System.currentTimeMillis();
        final Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= now) {
            next.add(Calendar.DATE, 1);
        }
        return next.getTime();
    }
}
