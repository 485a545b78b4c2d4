/*
 * Holds one user bookmark as a plain mutable bean: every field starts null and is filled through
 * its setter, with no checks or conversion, and those fields that have getters hand the stored
 * value straight back. A bookmark carries both a station id and a Station object, each set on its
 * own, plus the bookmarked segment and its program; Segment and Station are themselves
 * Serializable.
 */
package com.calravel.rbm.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A bookmark of the user, as {@link com.calravel.rbm.impl.AndroidPullBookmarksDAO} reads it from
 * {@code /bookmarks.xml}:
 * <pre>
 * &lt;bookmarks&gt;
 *   &lt;bookmark&gt;
 *     &lt;id&gt;7&lt;/id&gt; &lt;manual&gt;true&lt;/manual&gt; &lt;new&gt;false&lt;/new&gt; &lt;rating&gt;0&lt;/rating&gt; &lt;station-id&gt;586&lt;/station-id&gt;
 *     &lt;time&gt;2024-01-31T10:00:00Z&lt;/time&gt; &lt;segment-expected-at&gt;2024-01-31T11:00:00Z&lt;/segment-expected-at&gt;
 *     &lt;segment&gt;..&lt;/segment&gt; &lt;program&gt;.. &lt;network&gt;..&lt;/network&gt;&lt;/program&gt; &lt;station&gt;..&lt;/station&gt;
 *   &lt;/bookmark&gt;
 * &lt;/bookmarks&gt;
 * </pre>
 */
public class Bookmark implements Serializable {
    /**
     * Kept fixed so that serialized bookmarks still read back after compatible changes to the
     * class; changing it makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 6520936014513431848L;

    private Integer id;
    /**
     * Boxed types here and below, so an unset flag or number stays null rather than false or 0.
     */
    private Boolean manual;
    private Boolean newBookmark;
    private Integer rating;
    /**
     * Set independently of the station field below, and nothing here checks that this id matches
     * that station's id.
     */
    private Integer stationId;
    private Date time;
    private Date segmentExpectedAt;
    private Segment segment;
    private Program program;
    private Station station;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setManual(Boolean manual) {
        this.manual = manual;
    }

    public void setNewBookmark(Boolean newBookmark) {
        this.newBookmark = newBookmark;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public Integer getStationId() {
        return stationId;
    }

    public void setStationId(Integer stationId) {
        this.stationId = stationId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /** When the bookmarked segment is expected to become available, or null. */
    public Date getSegmentExpectedAt() {
        return segmentExpectedAt;
    }

    public void setSegmentExpectedAt(Date segmentExpectedAt) {
        this.segmentExpectedAt = segmentExpectedAt;
    }

    public Segment getSegment() {
        return segment;
    }

    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }
}
