/*
 * Builds a title-and-link pair for sharing what is currently on air. get either computes the pair
 * on the calling thread or, when given a callback, computes it on an AsyncTask and delivers it on
 * the main thread. getScheduleCurrentProgram finds the live station, loads its current program and
 * chooses the link. For a "PBSSchedule" source, the link is a show page whose program title
 * matches and whose HEAD request succeeds. Otherwise the link is the program's own URL. An empty
 * link falls back to the station URL, and any exception yields an empty pair.
 */
package com.calravel.pma.feature.nowplaying.entity;

import android.os.AsyncTask;
import android.util.Pair;

import com.annimon.stream.Exceptional;
import com.annimon.stream.function.Consumer;
import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.ProgramSchedule;
import com.calravel.rbm.data.Station;

import java.util.List;

import okhttp3.HttpUrl;

@Deprecated
public class ShareNowPlayingSchedule {

    /**
     * With a callback, the method returns null at once and the result arrives later through the
     * callback; only this path passes the flag that permits the remote check. Without a callback,
     * it returns the result directly but never performs the HEAD request.
     */
    public static Data get(Consumer<Data> callback) {
        if (callback != null) {
            new AsyncTask<Void, Void, Data>() {
                @Override
                protected Data doInBackground(Void... voids) {
                    return getScheduleCurrentProgram(true);
                }

                @Override
                protected void onPostExecute(Data program) {
                    callback.accept(program);
                }
            }.execute();
            return null;
        } else {
            return getScheduleCurrentProgram();
        }
    }

    @Deprecated
    static Data getScheduleCurrentProgram(boolean... isMayDoRemoteRequest) {
        try {
            // An IllegalStateException from live-station identification falls back to the station
            // the audio service currently holds.
            Station station = Exceptional.of(() -> NowPlayingService.identifyLiveStation())
                .recover((e) -> {
                    if (e instanceof IllegalStateException) {
                        return App.getAudioService().getStation();
                    }
                    return null;
                })
                .getOrThrowRuntimeException();

            ProgramSchedule programSchedule = NowPlayingService.loadCurrentProgram(station);
            if (programSchedule == null) {
                return new Data("", "");
            }

            String link;
            // The source name is compared ignoring case, so "pbsschedule" also takes this branch.
            if ("PBSSchedule".equalsIgnoreCase(station.getScheduleLiveSource())) {
                List<Program> programs = App.getStationsService().getIndividualOnDemandPrograms(station.getId(), true);
                link = "";
                // The first program whose title matches, ignoring case, wins; with no match, the
                // link stays empty.
                for (Program program : programs) {
                    if (match(programSchedule, program)) {
                        link = "http://www.pbs.org/show/" + program.getSlug() + "/";
                        break;
                    }
                }
                // The show link is kept only when it was verified by a remote request
                if (isMayDoRemoteRequest.length != 1 || HttpUrl.parse(link) == null
                        || !Httpx.request(link).head().execute().isSuccessful()) {
                    link = "";
                }
            } else {
                link = Strings.nullToEmpty(programSchedule.getUrl());
            }

            String title = Strings.nullToEmpty(programSchedule.getTitle());
            String defaultUrl = station.getUrl();
            return new Data(title, link.isEmpty() ? defaultUrl : link);
        } catch (Exception e) {
            // This may happen if identifyLiveStation fails with exception
        }
        return new Data("", "");
    }

    /**
     * Matches on title only, compared case-insensitively.
     */
    private static boolean match(ProgramSchedule schedule, Program program) {
        return com.calravel.commons.lang.Strings.equalsIgnoreCase(schedule.getTitle(), program.getTitle());
    }

    /**
     * Holds the title in the pair's first slot and the URL in its second.
     */
    public static class Data extends Pair<String, String> {
        public Data(String title, String url) {
            super(title, url);
        }
    }
}
