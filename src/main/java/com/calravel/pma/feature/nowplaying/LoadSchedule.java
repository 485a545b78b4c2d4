/*
 * Fetches a station's schedule for the station's current local time and caches it per station id
 * in a static map, and getProgramName then reads that cache to find the program on air now and
 * records its title in a second, public map. call must have run for a station before
 * getProgramName can return anything but an empty string. Both maps are static, so every instance
 * and caller shares them.
 */
package com.calravel.pma.feature.nowplaying;

import android.util.SparseArray;

import com.calravel.App;
import com.calravel.rbm.data.Schedule;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.service.ProgramDataProvider;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

public class LoadSchedule implements Callable<List<Schedule>> {
    private static final SparseArray<List<Schedule>> STATION_SCHEDULE_MAP = new SparseArray<>();
    public static final SparseArray<String> STATION_CURRENT_PROGRAM_MAP = new SparseArray<>();

    private final Station mStation;

    public LoadSchedule(Station station) {
        mStation = station;
    }

    @Override
    public List<Schedule> call() {
        Station s = mStation;
        List<Schedule> schedules;
        // The request date is the current moment shifted into the station's time zone by
        // TimeUtils.getLocalTime, and the Joda DateTime only converts it back to a Date.
        schedules = new ProgramDataProvider(App.getStationsService()).getRemoteSchedules(s, new DateTime(TimeUtils.getLocalTime(new Date(), s.getTimeZone())).toDate());
        // Replaces any schedule cached earlier for the same station id.
        STATION_SCHEDULE_MAP.put(s.getId(), schedules);
        return schedules;
    }

    public static String getProgramName(Station station) {
        final int stationId = station.getId();
        List<Schedule> schedules = STATION_SCHEDULE_MAP.get(stationId);
        // No cached schedule means call has not run for this station, so an empty title is
        // recorded and returned.
        if (schedules == null) {
            STATION_CURRENT_PROGRAM_MAP.put(stationId, "");
            return "";
        }
        Date stationTime = new DateTime(TimeUtils.getLocalTime(new Date(), station.getTimeZone())).toDate();
        for (Schedule schedule : schedules) {
            Date itemStartTime = TimeUtils.toDate(schedule.getStartTime(), stationTime, false);
            Date itemEndTime = TimeUtils.toDate(schedule.getEndTime(), stationTime, true);
            // Both comparisons are strict, so a program whose start time equals the current
            // station time exactly is not matched.
            if (itemStartTime.before(stationTime) && itemEndTime.after(stationTime)) {
                String title = schedule.getProgramSchedule().getTitle();
                STATION_CURRENT_PROGRAM_MAP.put(stationId, title);
                return title;
            }
        }
        // When no program covers the current time, the entry in STATION_CURRENT_PROGRAM_MAP keeps
        // whatever title it held before.
        return "";
    }
}
