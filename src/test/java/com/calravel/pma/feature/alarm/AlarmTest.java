package com.calravel.pma.feature.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.InitialActivity;
import com.calravel.pma.common.alarm.AlarmManagerContext;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pra.player.Player;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/**
 * The alarm clock and the sleep timer as the listener sets them on the alarm screen of the menu: the
 * alarm's system alarm goes off, brings the app up through its starting screen and the main screen starts
 * the station's live stream; the sleep timer's goes off and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @After
    public void tearDown() {
        // The audio service is app-wide; stopping it keeps playback from carrying into the next
        // test.
        App.getAudioService().stop();
    }

    @Test
    public void alarmStartsTheLiveStreamAndTheSleepTimerStopsIt() throws Exception {
        // The app is allowed exact alarms, as on a device where that is granted.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        final ActivityController<MainActivity> main = AppRun.startToMainScreen();
        final Player player = App.getAudioService();
        assertFalse(player.isStarted());

        MainMenu.open(main.get(), AlarmFragment.class);
        final Calendar in2Minutes = Calendar.getInstance();
        in2Minutes.add(Calendar.MINUTE, 2);
        setOnPanel(main.get(), R.id.alarm_toggle, in2Minutes.get(Calendar.HOUR_OF_DAY), in2Minutes.get(Calendar.MINUTE));
        final ScheduledAlarm alarm = systemAlarms().peekNextScheduledAlarm();
        // Compared in whole minutes because the picker sets hour and minute only.
        assertEquals(in2Minutes.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);

        // the time comes: the system sends the alarm to the app, which comes up through its starting screen
        main.pause().stop();
        // Empties the queue of started activities so that the next one read is the one the alarm
        // brings up.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens that the main screen opened meanwhile (the tutorial of a first start)
        }
        // Sends the alarm's PendingIntent as the system would at its time.
        alarm.operation.send();
        final Intent initial = AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Duration.ofSeconds(10));
        assertEquals(InitialActivity.class.getName(), initial.getComponent().getClassName());
        // Running the starting screen is what makes it start the main screen.
        Robolectric.buildActivity(InitialActivity.class, initial).setup();
        final Intent again = AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Duration.ofSeconds(30));
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // Hands the intent to the existing main screen and brings it back to the foreground.
        main.newIntent(again).restart().resume();
        assertTrue(player.isLiveMode());
        assertTrue(player.isPlayWhenReady());
        assertEquals(2001, player.getCurrentlyPlayingStation().getId());
        // waitFor keeps polling while the callback gives null, so this waits up to 20 s for
        // playback.
        AppRun.waitFor(() -> player.isPlaying() ? true : null, Duration.ofSeconds(20));
        assertTrue(player.isPlaying());
        // it goes off again tomorrow
        assertEquals(alarm.getTriggerAtMs() + Duration.ofDays(1).toMillis(), nextAlarmAfter(alarm.getTriggerAtMs()).getTriggerAtMs());

        // the sleep timer, in one minute
        setOnPanel(main.get(), R.id.sleep_timer_toggle, 0, 1);
        final ScheduledAlarm sleepTimer = systemAlarms().peekNextScheduledAlarm();
        // Allows 5 s for the time spent between setting the timer and reading it.
        assertEquals(System.currentTimeMillis() + Duration.ofMinutes(1).toMillis(), sleepTimer.getTriggerAtMs(), 5000);
        sleepTimer.operation.send();
        // Waits for the reverse: null while the player is still started.
        AppRun.waitFor(() -> player.isStarted() ? null : true, Duration.ofSeconds(10));
        assertFalse(player.isStarted());
        // The timer switches itself off once it has gone off.
        assertFalse(App.getSettings().isSleepTimerEnabled());
    }

    /** An alarm switched on days after its time was last set goes off at that time's next occurrence, not in the past. */
    @Test
    public void alarmSwitchedOnDaysLaterGoesOffAtItsNextOccurrence() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        final MainActivity main = AppRun.startToMainScreen().get();
        MainMenu.open(main, AlarmFragment.class);
        final Fragment toggle = ((AlarmFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().findFragmentById(R.id.alarm_toggle);
        // the alarm's time as it was last set, three days ago, an hour later in the day than now
        final long now = System.currentTimeMillis();
        // Three days ago plus an hour: the next occurrence is about an hour from now, inside the
        // window checked below.
        App.getSettings().alarmTime.set(now - Duration.ofDays(3).toMillis() + Duration.ofHours(1).toMillis());

        // Only the switch is tapped, so the stored time is the one scheduled.
        toggle.requireView().findViewById(R.id.on_off).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final long trigger = systemAlarms().peekNextScheduledAlarm().getTriggerAtMs();
        assertTrue("goes off after now: " + (trigger - now), trigger > now);
        assertTrue("goes off within a day: " + (trigger - now), trigger <= now + Duration.ofDays(1).toMillis());
    }

    /** Taps the panel's time, picks the time in the dialog, and switches the panel on. */
    private static void setOnPanel(MainActivity activity, int panel, int hour, int minute) {
        final Fragment toggle = ((AlarmFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().findFragmentById(panel);
        toggle.requireView().findViewById(R.id.time).performClick();
        final TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button applies the picked time; idling runs its UI work before the panel is
        // switched on.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        toggle.requireView().findViewById(R.id.on_off).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static ScheduledAlarm nextAlarmAfter(long time) throws ReflectiveOperationException {
        final List<ScheduledAlarm> alarms = systemAlarms().getScheduledAlarms();
        // The first alarm after the given time is the repeat; orElseThrow fails the test when
        // there is none.
        return alarms.stream().filter(a -> a.getTriggerAtMs() > time).findFirst().orElseThrow();
    }

    /** The system alarms, of the application that AlarmManagerContext (one for the process) was made with. */
    private static ShadowAlarmManager systemAlarms() throws ReflectiveOperationException {
        // Reads the private field by its name, so renaming it in AlarmManagerContext breaks this
        // helper.
        final Field field = AlarmManagerContext.class.getDeclaredField("alarmManager");
        field.setAccessible(true);
        return shadowOf((AlarmManager) field.get(AlarmManagerContext.getSharedInstance(RuntimeEnvironment.getApplication())));
    }
}
