/*
 * Holds one schedule entry read from "schedule" XML: id, station id, start and end clock times as
 * strings, and a nested ProgramSchedule. day and programId are not mapped from XML and have to be
 * set in code. ComparatorByStartTime orders entries by parsing their start times in the US
 * "h:mm:ss a" format on every comparison.
 */
package com.calravel.rbm.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="schedule", strict=false)
public class Schedule {

    /**
     * String names of the stationId and day fields.
     */
    public static final String STATION_ID_FIELD_NAME = "stationId";
    public static final String DAY_FIELD_NAME = "day";

    /**
     * Primitive ints stay 0 when their element is missing.
     */
    @Element(name="id", required=false)
    private int id;
    private Date day;

    @Element(name="station-id", required=false)
    private int stationId;

    @Element(name="start-clock-time", required=false)
    private String startTime;
    @Element(name="end-clock-time", required=false)
    private String endTime;

    private Integer programId;

    @Element(name="program", required=false)
    private ProgramSchedule programSchedule;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getProgramId() {
        return programId;
    }

    public void setProgramId(Integer programId) {
        this.programId = programId;
    }

    public ProgramSchedule getProgramSchedule() {
        return programSchedule;
    }

    public void setProgramSchedule(ProgramSchedule programSchedule) {
        this.programSchedule = programSchedule;
    }

    public static class ComparatorByStartTime implements Comparator<Schedule> {
        @Override
        public int compare(Schedule lhs, Schedule rhs) {
            // Times are stored as Strings in exactly this format
            SimpleDateFormat myDateFormat = new SimpleDateFormat("h:mm:ss a", Locale.US);
            Date lhsDate;
            Date rhsDate;
            try {
                lhsDate = myDateFormat.parse(lhs.getStartTime());
                rhsDate = myDateFormat.parse(rhs.getStartTime());
                return lhsDate.compareTo(rhsDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;  // 0 is used as default if we cannot compare
            }
        }
    }
}
