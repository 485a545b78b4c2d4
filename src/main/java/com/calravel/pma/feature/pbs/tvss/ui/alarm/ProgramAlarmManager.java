/*
 * Keeps a set of program reminders, saves it to a private app file with Java serialization, and
 * schedules one alarm signal per reminder ten minutes before its program starts. The constructor
 * loads the file, keeps only reminders whose time is still ahead, and then subscribes to the alarm
 * manager's signals. setAlarmEnabled builds a reminder from a listing and the current station, and
 * enableAlarm or disableAlarm then schedules or cancels its signal, updates the in-memory set and
 * rewrites the whole file. When a signal fires, handlePbsScheduleAlarm reads the title and station
 * back out of it and posts a notification that opens InitialActivity.
 */
package com.calravel.pma.feature.pbs.tvss.ui.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.Collections2;
import com.google.common.io.Closeables;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.InitialActivity;
import com.calravel.commons.extension.android.app.PendingIntents;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.common.alarm.AlarmManager;
import com.calravel.pma.common.alarm.Signal;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing;
import com.calravel.pra.player.NotificationHelper;
import com.calravel.rbm.data.Station;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.joda.time.DateTime;

public class ProgramAlarmManager {

    private static final String TAG = ProgramAlarmManager.class.getSimpleName();

    private static final String ALARMS_FILE_NAME = "alarms";
    /**
     * Lead time of each reminder before its program starts; setAlarmEnabled also refuses programs
     * that start sooner than this from now.
     */
    private static final int TIME_TO_ALARM_MINUTES = 10;
    /**
     * Signal parameter keys written by createSignal and read back by handlePbsScheduleAlarm, which
     * throws if either is absent.
     */
    private static final String PROGRAM_TITLE = "program_title";
    private static final String STATION_NAME = "station_name";
    private final Context context;
    private final AlarmManager alarmManager;

    /**
     * In-memory reminders; after every change updateFile writes this whole set back to the file.
     */
    private final Set<AlarmNotification> mAlarms = new HashSet<>();

    /**
     * initAlarms runs before alarmManager is assigned, which works because it only touches the
     * file and mAlarms; the subscription comes last, once both fields are set.
     */
    public ProgramAlarmManager(Context context, AlarmManager alarmManager) {
        this.context = context;
        initAlarms();

        this.alarmManager = alarmManager;
        alarmManager.signals().subscribe(this::handlePbsScheduleAlarm);
    }

    private void initAlarms() {
        if (!getFile().exists()) {
            return;
        }

        final Set<AlarmNotification> allAlarms = readFromFile();
        // Keeps only entries whose reminder time is after now; the result is a view over
        // allAlarms, so it is copied into mAlarms below.
        final Collection<AlarmNotification> actualAlarms = Collections2.filter(allAlarms, AlarmNotification::isActual);

        mAlarms.clear();
        mAlarms.addAll(actualAlarms);

        if (!actualAlarms.equals(allAlarms)) {
            updateFile();
        }
    }

    /**
     * Deletes the old file and writes the full set again, so the file always holds the whole
     * current set rather than a change log; the cast works because the field is a HashSet.
     */
    private void updateFile() {
        try {
            getFile().delete();
            serialize((Serializable) mAlarms, context.openFileOutput(ALARMS_FILE_NAME, Context.MODE_PRIVATE));
        } catch (FileNotFoundException e) {
            // absurd
        }
    }

    /**
     * A missing file yields an empty set; an unreadable or incompatible file is logged and
     * deleted, so the next start begins empty instead of failing again.
     */
    private Set<AlarmNotification> readFromFile() {
        try {
            return deserialize(context.openFileInput(ALARMS_FILE_NAME));
        } catch (FileNotFoundException fnfe) {
            return Collections.emptySet();
        } catch (IOException | ClassNotFoundException e) {
            Log.w(TAG, "File corrupted or outdated.", e);
            getFile().delete();
            return Collections.emptySet();
        }
    }

    /**
     * Writes a single object; an IOException is printed rather than thrown, so callers are not
     * told that a write failed.
     */
    private static void serialize(Serializable object, FileOutputStream to) {
        try (ObjectOutput out = new ObjectOutputStream(to)) {
            out.writeObject(object);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // Closes the underlying file stream as well, swallowing any close error.
        try {
            Closeables.close(to, true);
        } catch (IOException ignore) {}
    }

    /**
     * The unchecked cast means T is whatever the caller expects; a file holding another type only
     * fails where the result is used.
     */
    private static <T> T deserialize(FileInputStream from) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(from)) {
            //noinspection unchecked
            return (T) in.readObject();
        } finally {
            Closeables.closeQuietly(from);
        }
    }

    /**
     * Same private file that openFileInput and openFileOutput reach by ALARMS_FILE_NAME.
     */
    private File getFile() {
        return context.getFileStreamPath(ALARMS_FILE_NAME);
    }

    /**
     * Schedules a signal again for every stored reminder without changing the set or the file.
     */
    public void setAllAlarms() {
        for (AlarmNotification alarm : mAlarms) {
            setAlarm(alarm);
        }
    }

    /**
     * Builds the same key as setAlarmEnabled, current station included, so a program starting at
     * 20:00 is looked up at 19:50; a reminder saved while another station was current does not
     * match.
     */
    public boolean hasAlarm(Listing program) {
        final AlarmNotification alarm = new AlarmNotification(
                program.title,
                program.dateTime.minusMinutes(TIME_TO_ALARM_MINUTES),
                getStationName()
        );

        return mAlarms.contains(alarm);
    }

    /**
     * Returns false for a null program or one starting before now plus ten minutes: at 19:55 the
     * limit is 20:05, so a 20:00 program is refused and nothing changes, even when disabling.
     */
    public boolean setAlarmEnabled(Listing program, boolean enabled) {
        if (program == null) return false;

        final DateTime applicableLimit = DateTime.now().plusMinutes(TIME_TO_ALARM_MINUTES);
        if (program.dateTime.isBefore(applicableLimit)) {
            return false;
        }

        final AlarmNotification alarm = new AlarmNotification(
                program.title,
                program.dateTime.minusMinutes(TIME_TO_ALARM_MINUTES),
                getStationName()
        );

        if (enabled) {
            enableAlarm(alarm);
        } else {
            disableAlarm(alarm);
        }

        return true;
    }

    /**
     * Uses the audio service's current station, falling back to the primary station when none is
     * playing.
     */
    private String getStationName() {
        final Station station = App.getAudioService().getStation();
        final Station chosenStation = station != null ? station : App.ctx().model().getPrimaryStation();
        return chosenStation.getName();
    }

    /**
     * Adding a reminder already in the set leaves the set unchanged, but its signal is scheduled
     * again.
     */
    public void enableAlarm(AlarmNotification alarm) {
        setAlarm(alarm);
        mAlarms.add(alarm);
        updateFile();
    }

    public void disableAlarm(AlarmNotification alarm) {
        cancelAlarm(alarm);
        mAlarms.remove(alarm);
        updateFile();
    }

    /**
     * dateTime already holds the reminder time, that is program start minus ten minutes.
     */
    private void setAlarm(AlarmNotification alarm) {
        final long time = alarm.dateTime.getMillis();
        createSignal(alarm).schedule(Instant.ofEpochMilli(time));
    }

    private void cancelAlarm(AlarmNotification alarm) {
        createSignal(alarm).cancel();
    }

    /**
     * setAlarm and cancelAlarm build the signal the same way; it carries only title and station,
     * not the time, so reminders differing only in time carry equal parameters.
     */
    private Signal createSignal(AlarmNotification alarm) {
        return alarmManager.createSignal()
                .putParam(PROGRAM_TITLE, alarm.title)
                .putParam(STATION_NAME, alarm.station);
    }

    /**
     * Runs on each fired signal; an empty station name is replaced by the primary station's name
     * in the text.
     */
    private void handlePbsScheduleAlarm(Signal signal) {
        final Intent intent = new Intent(context, InitialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent intentAction = PendingIntents.getActivity(context, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final String title = signal.<String>getParam(PROGRAM_TITLE).orElseThrow();
        final String station = signal.<String>getParam(STATION_NAME).orElseThrow();
        final String stationToDisplay = LangUtils.isNotEmpty(station) ? station : App.ctx().model().getPrimaryStation().getName();

            final NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, "CHANNEL_ID")
                        .setSmallIcon(NotificationHelper.getAppIconId())
                        .setContentTitle(title)
                        .setContentText(context.getString(R.string.program_starts_now, stationToDisplay))
                        .setContentIntent(intentAction)
                        .setCategory(NotificationCompat.CATEGORY_ALARM)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8 and later require a channel; it is created before each notification and the
        // builder is pointed at it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "CHANNEL_ID",
                    Res.str(R.string.alarm),
                    NotificationManager.IMPORTANCE_HIGH
            );

            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("CHANNEL_ID");
        }

        final Notification notification = builder.build();
        // -1 sets every default flag, overriding the sound, lights and vibrate set on the builder.
        notification.defaults = -1;
        // The notification id comes from the signal's hash, and the signal is cancelled once the
        // notification is posted.
        notificationManager.notify(signal.hashCode(), notification);
        signal.cancel();
    }

    /**
     * Reminder record stored in the file; its fields are final and set only through the private
     * constructor.
     */
    public static class AlarmNotification implements Serializable {
        public final String title;
        public final DateTime dateTime;
        public final String station;

        private AlarmNotification(String title, DateTime dateTime, String stationName) {
            this.title = title;
            this.dateTime = dateTime;
            this.station = stationName;
        }

        /**
         * Equality compares title, time and station, while hashCode uses title and time only; this
         * stays consistent because equal objects share both.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AlarmNotification that = (AlarmNotification) o;
            return Objects.equal(title, that.title) &&
                    Objects.equal(dateTime, that.dateTime) &&
                    Objects.equal(station, that.station);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(title, dateTime);
        }

        @Override
        public String toString() {
            return MoreObjects
                    .toStringHelper(this)
                    .add("title", title)
                    .add("dateTime", dateTime)
                    .add("stationName", station)
                    .toString();
        }

        /**
         * True only while the reminder time is still in the future; initAlarms uses it to discard
         * past reminders.
         */
        public static boolean isActual(AlarmNotification entry) {
            return entry.dateTime.isAfterNow();
        }
    }
}
