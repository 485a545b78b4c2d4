package com.calravel.pma.feature.pbs.tvss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.common.alarm.AlarmManagerContext;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing;
import com.calravel.testing.AppRun;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The PBS TV schedule of the station's channel (stand-in: pbs/tvss/KTSUDT.json), opened from the live screen's PBS
 * schedule, and a program's reminder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScheduleActivityTest {

    @Test
    public void daysProgramsAreShownAndAReminderIsSetForOne() throws Exception {
        final Listing listing = tapTomorrowsJazzLegends(AppRun.startToMainScreen().get());
        // The tap on Jazz Legends only records the intent for TvProgramActivity, so the screen is
        // built from it here.
        final TvProgramActivity program = Robolectric.buildActivity(TvProgramActivity.class,
                AppRun.started(TvProgramActivity.class)).setup().get();
        assertEquals("Season 1, Episode 1. The Third Ward Sound", ((TextView) program.findViewById(R.id.title)).getText().toString());

        program.findViewById(R.id.item_alarm).performClick();
        // The reminder is due 10 minutes before the listing starts: a 19:00 start gives an alarm
        // at 18:50.
        final long reminder = listing.dateTime.minusMinutes(10).getMillis();
        // Matched by exact trigger time in milliseconds among all scheduled system alarms.
        assertTrue("the reminder's alarm is scheduled ten minutes ahead",
                systemAlarms().getScheduledAlarms().stream().anyMatch(alarm -> alarm.getTriggerAtMs() == reminder));
        // The app's own program alarms record the listing as well.
        assertTrue(App.ctx().getProgramAlarmManager().hasAlarm(listing));
    }

    /**
     * With the device's zone ahead of the feed's (Tokyo), a day picked on the schedule's date keeps its date: its
     * programs start at that day's midnight in Chicago, not on the day before.
     */
    @Test
    public void aDayPickedAheadOfTheFeedsZoneKeepsItsDate() throws Exception {
        // Saved so that the finally block restores the zone for the rest of the process.
        final DateTimeZone device = DateTimeZone.getDefault();
        // Tokyo is ahead of Chicago, so midnight of a picked date in the device's zone falls on
        // the day before in Chicago.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tokyo"));
        try {
            final ScheduleActivity schedule = openSchedule(AppRun.startToMainScreen().get());
            final LocalDate day = new LocalDate().plusDays(2);
            // Reset so that the wait below can only see the date picker.
            ShadowDialog.reset();
            schedule.findViewById(R.id.date_caption).performClick();
            final DatePickerDialog picker = AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                    ? (DatePickerDialog) ShadowDialog.getLatestDialog() : null, Duration.ofSeconds(10));
            // DatePickerDialog counts months from 0 and Joda from 1, so March (3) is passed as 2.
            picker.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // titles waits until the first program starts at the picked day's midnight in Chicago,
            // so a day shifted back never matches and times out.
            assertEquals(4, titles(schedule.findViewById(R.id.program_sheet),
                    day.toDateTimeAtStartOfDay(DateTimeZone.forID("America/Chicago"))).size());
        } finally {
            DateTimeZone.setDefault(device);
        }
    }

    /**
     * From the live screen's PBS schedule (station 2001's layout of type PBS Schedule, scrolled to), "Full schedule"
     * opens the schedule; the day's programs are shown; on the next day (its evening is always ahead) Jazz Legends at
     * 19:00 is tapped (its program screen opens): gives its listing.
     */
    public static Listing tapTomorrowsJazzLegends(MainActivity main) throws InterruptedException {
        final ScheduleActivity schedule = openSchedule(main);

        final ViewGroup sheet = schedule.findViewById(R.id.program_sheet);
        // Listings are matched in Chicago time; a day's start is its midnight there.
        final DateTime today = new LocalDate().toDateTimeAtStartOfDay(DateTimeZone.forID("America/Chicago"));
        assertEquals(List.of("Overnight Documentaries", "Houston Week", "Jazz Legends", "Late Jazz"), titles(sheet, today));
        schedule.findViewById(R.id.next_day).performClick();
        // Waits until the sheet shows the next day before its third child is read.
        assertEquals(4, titles(sheet, today.plusDays(1)).size());
        // Child 2 is Jazz Legends only while the next day's listings keep today's order.
        final View jazz = sheet.getChildAt(2);
        // Each program's view carries its Listing as its tag.
        final Listing listing = (Listing) jazz.getTag();
        // 19:00 on the next day in Chicago.
        assertEquals(today.plusDays(1).withTime(19, 0, 0, 0).getMillis(), listing.dateTime.getMillis());
        jazz.performClick();
        return listing;
    }

    /**
     * From the live screen's PBS schedule (station 2001's layout of type PBS Schedule, scrolled to), "Full schedule"
     * opens the schedule: gives its screen.
     */
    private static ScheduleActivity openSchedule(MainActivity main) throws InterruptedException {
        final ViewGroup live = main.findViewById(R.id.stationGroupView);
        final ViewGroup bar = AppRun.waitFor(() -> {
            for (int i = 0; i < live.getChildCount(); i++) {
                // Scrolling each layouts list to its last item makes the PBS schedule layout bind;
                // this repeats on every poll until the bar is found.
                if (live.getChildAt(i) instanceof RecyclerView && ((RecyclerView) live.getChildAt(i)).getAdapter() != null) {
                    RecyclerView layouts = (RecyclerView) live.getChildAt(i);
                    layouts.scrollToPosition(layouts.getAdapter().getItemCount() - 1);
                }
            }
            // Null until the schedule's bar is bound, so waitFor keeps polling.
            return live.findViewById(R.id.navigation_bar);
        }, Duration.ofSeconds(30));
        assertNotNull("the live screen shows the PBS schedule", bar);
        // Child 2 is the "Full Schedule" item, as SimpleTextBarTest also checks.
        assertEquals(main.getString(R.string.pbs_schedule_full_schedule), ((TextView) bar.getChildAt(2)).getText().toString());
        bar.getChildAt(2).performClick();
        return Robolectric.buildActivity(ScheduleActivity.class, AppRun.started(ScheduleActivity.class)).setup().get();
    }

    /**
     * The system alarm service of the app's alarms: AlarmManagerContext is one for the process, made with the first
     * application that asks for it, while Robolectric makes an application for each test.
     */
    private static ShadowAlarmManager systemAlarms() throws ReflectiveOperationException {
        // The shared instance's private field is read by reflection, because its AlarmManager may
        // belong to an earlier test's application.
        final Field field = AlarmManagerContext.class.getDeclaredField("alarmManager");
        field.setAccessible(true);
        return shadowOf((AlarmManager) field.get(AlarmManagerContext.getSharedInstance(RuntimeEnvironment.getApplication())));
    }

    /** The programs' titles once the sheet shows the day (its first program starts at midnight). */
    private static List<String> titles(ViewGroup sheet, DateTime day) throws InterruptedException {
        // The sheet may still hold the previous day's views; the wait ends only when the first
        // child is a Listing that starts at the given instant.
        assertNotNull("the day's programs are shown", AppRun.waitFor(() -> sheet.getChildCount() > 0
                && sheet.getChildAt(0).getTag() instanceof Listing
                && ((Listing) sheet.getChildAt(0).getTag()).dateTime.getMillis() == day.getMillis() ? true : null,
                Duration.ofSeconds(30)));
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            // Children without an item_title view are skipped, so only program rows are counted.
            final TextView title = sheet.getChildAt(i).findViewById(R.id.item_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
