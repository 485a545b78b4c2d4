package com.calravel.rbm.data;

import java.util.Date;

import org.simpleframework.xml.Root;

/**
 * The program of a schedule entry ({@code /v2/stations/{id}/schedules.xml?date=yyyyMMdd}):
 * <pre>
 * &lt;schedules&gt;
 *   &lt;schedule&gt;
 *     &lt;id&gt;1&lt;/id&gt; &lt;station-id&gt;586&lt;/station-id&gt;
 *     &lt;start-clock-time&gt;06:00:00 AM&lt;/start-clock-time&gt; &lt;end-clock-time&gt;09:00:00 AM&lt;/end-clock-time&gt;
 *     &lt;program&gt;&lt;id&gt;12&lt;/id&gt; &lt;title&gt;Morning Edition&lt;/title&gt; &lt;url&gt;https://...&lt;/url&gt;&lt;/program&gt;
 *   &lt;/schedule&gt;
 * &lt;/schedules&gt;
 * </pre>
 * The clock times are read in the form "hh:mm:ss a" (see {@link com.calravel.rbm.impl.TimeUtils#toDate}).
 * When the app splits a day's schedule into programs, a program schedule also holds the station,
 * the program's length in minutes and the day. It is a {@link Program}: the share panel takes the program on
 * air for one.
 */
@Root(name = "program", strict = false)
public class ProgramSchedule extends Program {

    private int stationId;
    private Integer duration;
    private Date date;

    public ProgramSchedule() {
    }

    public ProgramSchedule(int stationId, String title, Integer duration, Date date, String url) {
        this.stationId = stationId;
        setTitle(title);
        this.duration = duration;
        this.date = date;
        setUrl(url);
    }

    /** The program's length in minutes, when the app split a day's schedule into programs */
    public Integer getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "ProgramSchedule{stationId=" + stationId + ", title='" + getTitle() + "', duration=" + duration + ", date=" + date + '}';
    }
}
