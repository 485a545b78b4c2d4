/*
 * Static Station checks: a station has a schedule unless its live source equals "None" in any
 * case, and has a stream when its streams are non-empty.
 */
package com.calravel.rbm.data;

import com.calravel.commons.lang.LangUtils;

public final class Stations {

    public static boolean hasSchedule(Station s) {
        return !s.getScheduleLiveSource().equalsIgnoreCase("None");
    }

    public static boolean hasStream(Station s) {
        return LangUtils.isNotEmpty(s.getStreams());
    }
}
