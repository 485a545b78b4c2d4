/*
 * Static helpers that turn a bookmark into display text for its segment and program, and read the
 * brand station id from resources.
 */
package com.calravel.model;

import android.content.Context;

import com.calravel.R;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.impl.TimeUtils;

import java.util.Calendar;

/**
 * Обобщение различных метод по работе со станцией
 */
public final class StationUtils {

    private static final String TAG = "StationUtils";

    @Deprecated
    public static boolean isStreamsChanged = false;

    /**
     * Возвращает название сегмента, а если сегмента нет — текст о времени его доступности.
     */
    public static String getSegmentName(Bookmark bookmark, Context context) {

        // A present segment always wins; the expected time is used only when there is no segment,
        // and title_not_available only when both are missing.
        if (bookmark.getSegment() != null) {
            return bookmark.getSegment().getTitle();
        }
        if (bookmark.getSegmentExpectedAt() != null) {
            // The hour count comes from TimeUtils.getRangeInHours with now and the expected time:
            // 1 picks the singular string, 3 fills title_available with "3", and 0 or less falls
            // back to title_available_soon.
            int hours = TimeUtils.getRangeInHours(Calendar.getInstance().getTime(), bookmark.getSegmentExpectedAt());
            if (hours == 1) {
                return context.getString(R.string.title_available_in_hour);
            } else if (hours > 0) {
                return String.format(context.getString(R.string.title_available), String.valueOf(hours));
            } else {
                return context.getString(R.string.title_available_soon);
            }
        }
        return context.getString(R.string.title_not_available);
    }

    /**
     * Prefers the program title, then the segment title, and returns an empty string when the
     * bookmark has neither.
     */
    public static String getProgramName(Bookmark bookmark) {
        if (bookmark.getProgram() != null) {
            return bookmark.getProgram().getTitle();
        }
        if (bookmark.getSegment() != null) {
            return bookmark.getSegment().getTitle();
        }
        return "";
    }


    /**
     * Read from the integer resource stationId, so each build flavour can name its own station.
     */
    public static int getBrandStation(Context context) {
        return context.getResources().getInteger(R.integer.stationId);
    }
}
