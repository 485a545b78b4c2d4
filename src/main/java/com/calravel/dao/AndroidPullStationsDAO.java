/*
 * Fetches program and station data as XML from a remote service through SimpleXmlHttpClient,
 * building each request URL from ids, dates and codecs. Only the per-station program lookup keeps
 * results, in a URL-keyed map guarded by one lock; the other lookups fetch on every call. Failures
 * are handled differently: that lookup logs and rethrows, the catalogue lookup falls back to an
 * empty list, and the rest return the client's result as it is.
 */
package com.calravel.dao;

import android.util.Log;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.google.common.base.Joiner;
import com.calravel.rbm.data.Codec;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.impl.ProgramsResponse;
import com.calravel.rbm.impl.SimpleXmlHttpClient;
import com.calravel.rbm.impl.StationList;
import com.calravel.rbm.impl.TimeUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidPullStationsDAO {
    private static final String TAG = "AndroidPullStationsDAO";

    private static final String STATIONS_SERVICE_URL = "https://www.radiobookmark.com/stations.xml";
    private static final String UPDATED_SINCE_PARAMETER = "?updated_since=";

    private final Object mMemCacheLock = new Object();
    /**
     * Keyed by the full request URL, so calls that differ in any parameter, even codec order, get
     * separate entries; nothing here removes entries.
     */
    private final Map<String, Object> mMemCache = new HashMap<>();

    public List<Program> getIndividualOnDemandPrograms(int station_id, Date start_date, Date end_date, Codec[] codecs, boolean requireLogo) {
        String url = String.format("https://www.radiobookmark.com/v2/stations/%d/programs.xml?start_date=%s&end_date=%s&accepts_media_types=%s&enable_logo=%s",
                station_id,
                TimeUtils.getDateFormat().format(start_date),
                TimeUtils.getDateFormat().format(end_date),
                getTypes(codecs),
                requireLogo
        );
        // The request runs while the lock is held, so concurrent callers wait for it rather than
        // fetch the same URL twice.
        synchronized (mMemCacheLock) {
            Object cachedValue = mMemCache.get(url);
            if (cachedValue != null) {
                return (List<Program>) cachedValue;
            } else {
                // A failure is logged, caches nothing and is rethrown as an unchecked exception,
                // so the next call retries.
                return Exceptional.of(() -> SimpleXmlHttpClient.doRequest(ProgramsResponse.class, url))
                        .map(ProgramsResponse::getPrograms)
                        .ifException(throwable -> Log.e(TAG, "load programs error", throwable))
                        .ifPresent(programs -> mMemCache.put(url, programs))
                        .getOrThrowRuntimeException();
            }
        }
    }

    public List<Program> getOnDemandPrograms(Codec[] accepted_codecs) {
        // Not cached; a null response or a null program list yields an immutable empty list, never
        // null.
        return Optional.ofNullable(SimpleXmlHttpClient.doRequestQuietly(ProgramsResponse.class,
                        String.format("https://www.radiobookmark.com/programs.xml?accepts_media_types=%s", getTypes(accepted_codecs))))
                .map(ProgramsResponse::getPrograms)
                .orElse(Collections.emptyList());
    }

    public Program getOnDemandProgramSegments(int id, Date start_date, Date end_date) {
        return SimpleXmlHttpClient.doRequestQuietly(Program.class,
                String.format("https://www.radiobookmark.com/v2/programs/%d/segments.xml?start_date=%s&end_date=%s",
                        id,
                        TimeUtils.getDateFormat().format(start_date),
                        TimeUtils.getDateFormat().format(end_date)
                ));
    }

    public static List<Station> getAllStations() {
        return getAllStations(null);
    }

    /**
     * A null date requests the bare stations URL; otherwise ?updated_since= and the formatted date
     * are appended as the only query parameter.
     */
    public static List<Station> getAllStations(Date updatedSince) {
        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(STATIONS_SERVICE_URL);
        if (updatedSince != null) {
            urlBuilder.append(UPDATED_SINCE_PARAMETER).append(TimeUtils.getDateFormat().format(updatedSince));
        }
        return SimpleXmlHttpClient.doRequestForList(StationList.class, urlBuilder.toString());
    }

    private static String getTypes(Codec[] codecs) {
        // Joins each codec's toString with commas in array order, e.g. two codecs give "A,B";
        // Guava's Joiner throws NullPointerException on a null element.
        return Joiner.on(',').join(codecs);
    }
}
