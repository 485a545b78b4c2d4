/*
 * Gson DTO for one day's schedule. setDate fixes the day and fills every listing's dateTime from
 * its HHmm start_time and its feed's timezone, converted to the device zone; adapters and
 * checkTime rely on that field. copy duplicates feeds and listings, keeping dateTime but not the
 * results stored through AssociatedData.
 */
package com.calravel.pma.feature.pbs.tvss.data.net.dto;

import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@SuppressWarnings("CanBeFinal")
public class Schedule {

    public List<Feed> feeds;
    private DateTime date; // unified per whole schedule

    Schedule(Schedule copy) {
        date = copy.date;
        feeds = copy.feeds.stream().map(Feed::new).collect(Collectors.toList());
    }

    public Schedule copy() {
        return new Schedule(this);
    }

    public void setDate(DateTime date) {
        this.date = date.withTimeAtStartOfDay();
        // The raw date is passed on; only its calendar day is used there.
        updateFeedsDates(date);
    }

    /**
     * Computes each listing's start {@link DateTime} from its feed timezone and the given date.
     *
     * @param date: in given locale
     */
    private void updateFeedsDates(DateTime date) {
        for (Feed feed : feeds) {
            DateTimeZone timezone = DateTimeZone.forID(feed.timezone);
            // Midnight of the same calendar day in the feed's zone, so start times are read as
            // that feed's local time.
            DateTime dateSpecific = date.toLocalDate().toDateTimeAtStartOfDay(timezone);
            for (Listing listing : feed.listings) {
                String hhmm = listing.start_time;
                int hh = Integer.parseInt(hhmm.substring(0, 2));
                int mm = Integer.parseInt(hhmm.substring(2));
                // Example: start_time "0745" gives 07:45 in the feed zone, then the same instant
                // expressed in the device zone.
                listing.dateTime = dateSpecific
                        .withHourOfDay(hh)
                        .withMinuteOfHour(mm)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0)
                        .toDateTime(DateTimeZone.getDefault());
            }
        }
    }

    public DateTime getDate() {
        return date;
    }

    public Schedule() { // For Gson
    }

    @Override
    public String toString() {
        return "Schedule{feeds=" + feeds + "}";
    }

    private Feed searchFeedByShortName(String callSign) {
        for (Feed feed : feeds) {
            if (feed.short_name.equals(callSign)) {
                return feed;
            }
        }
        return null;
    }

    /**
     * Returns the listings of the first feed whose short_name equals the call sign, or null if
     * none matches.
     */
    public List<Listing> searchFeedListingsByShortName(String callSign) {
        Feed feed = searchFeedByShortName(callSign);
        return feed == null ? null : feed.listings;
    }
}
