package com.calravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import com.calravel.activity.InitialActivity;
import com.calravel.pma.common.alarm.AlarmManagerContext;
import com.calravel.pma.common.alarm.AlarmReceiver;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * The alarm clock and the sleep timer through the system's alarms: the alarm brings the app to the front
 * and starts the live stream, and comes back the next day; the sleep timer stops the player.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private App app;
    private Station station;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // a station whose stream is never reached: the test looks at what the player was told to do
        station = new Persister(new AnnotationStrategy()).read(Station.class,
                "<station><id>2001</id><streams><stream><url>http://127.0.0.1:9/live</url></stream></streams></station>");
        App.getAudioService().setLiveDataAndSwitch(station);
    }

    @After
    public void tearDown() {
        App.getAudioService().stop();
        AlarmService.shouldPlayAlarm = false;
    }

    @Test
    public void alarmBringsTheAppUpAndStartsTheLiveStream() throws Exception {
        final AlarmService alarms = app.alarmService;
        final Date time = new Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1));
        alarms.enableAlarm(time);
        final ShadowAlarmManager.ScheduledAlarm alarm = nextSystemAlarm();
        assertEquals(time.getTime(), alarm.getTriggerAtMs());

        // the time comes
        goesOff(alarm);

        final Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(InitialActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(AlarmService.shouldPlayAlarm);
        // the alarm of tomorrow
        assertEquals(time.getTime() + TimeUnit.DAYS.toMillis(1), nextSystemAlarm().getTriggerAtMs(), TimeUnit.HOURS.toMillis(1));

        // a screen past the starting one shows
        final Player player = App.getAudioService();
        assertFalse(player.isPlayWhenReady());
        alarms.playAlarmIfPending();
        assertTrue(player.isLiveMode());
        assertTrue(player.isPlayWhenReady());
        assertSame(station, player.getCurrentlyPlayingStation());
        assertFalse(AlarmService.shouldPlayAlarm);
    }

    /**
     * The last alarm set. AlarmManagerContext is one for the process, made with the first application
     * that asks for it, while Robolectric makes an application for each test: its system alarm service
     * is the one to look at.
     */
    private static ShadowAlarmManager.ScheduledAlarm nextSystemAlarm() throws ReflectiveOperationException {
        final Field field = AlarmManagerContext.class.getDeclaredField("alarmManager");
        field.setAccessible(true);
        final AlarmManager systemAlarms = (AlarmManager) field.get(AlarmManagerContext.getSharedInstance(RuntimeEnvironment.getApplication()));
        return shadowOf(systemAlarms).peekNextScheduledAlarm();
    }

    /** The system delivers the alarm's intent to the app's receiver. */
    private void goesOff(ShadowAlarmManager.ScheduledAlarm alarm) {
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sleepTimerStopsThePlayer() throws Exception {
        final Player player = App.getAudioService();
        player.playLive();
        assertTrue(player.isPlayWhenReady());

        final long time = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30);
        App.getSettings().setSleepTimerEnabled(true);
        app.alarmService.enableSleepTimer(time);
        final ShadowAlarmManager.ScheduledAlarm alarm = nextSystemAlarm();
        assertEquals(time, alarm.getTriggerAtMs());

        goesOff(alarm);

        assertFalse(player.isStarted());
        assertFalse(App.getSettings().isSleepTimerEnabled());
    }
}
