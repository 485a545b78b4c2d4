/*
 * Declares the schedule endpoint for a call sign and day, and a factory that returns a
 * ready-to-use implementation. get picks either a Retrofit client against BASE_URL or the
 * substitute from AdiSubstitutionHelper, then wraps it so each emitted Schedule has every feed's
 * listings sorted by start time. DateTimeConverterFactory turns the DateTime path argument into a
 * yyyyMMdd segment for both clients.
 */
package com.calravel.pma.feature.pbs.tvss.data.net;

import com.annimon.stream.Stream;
import com.calravel.R;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Feed;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule;

import io.reactivex.rxjava3.core.Single;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface PbsScheduleApi {

    static PbsScheduleApi get() {
        PbsScheduleApi api;
        if (Res.bool(R.bool.pbs_enableRbmScheduleSource)) {
            api = AdiSubstitutionHelper.createRbmSubstitution();
        } else {
            api = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(new DateTimeConverterFactory())
                    .client(Httpx.getClient())
                    .build()
                    .create(PbsScheduleApi.class);
        }
        // The returned lambda is itself a PbsScheduleApi, so callers get sorted listings whichever
        // source was chosen.
        return (authToken, callSign, date) -> api.schedule(authToken, callSign, date)
                .map(PbsScheduleApi::sortListings);
    }

    String BASE_URL = "https://tvss.services.pbs.org/tvss/";

    @GET("{callSign}/day/{date}/?fetch-images")
    Single<Schedule> schedule(@Header("X-PBSAUTH") String token, @Path("callSign") String callSign,
                              @Path("date") DateTime date);

    static class DateTimeConverterFactory extends Converter.Factory {
        @Nullable
        @Override
        public Converter<DateTime, String> stringConverter(
                Type type, Annotation[] annotations, Retrofit retrofit) {
            // Retrofit asks each factory for a string converter per parameter type; returning null
            // for other types lets it fall back to its default conversion.
            if (type == DateTime.class) {
                return dateTime -> dateTime.toString("yyyyMMdd");
            } else {
                return null;
            }
        }
    }

    static Schedule sortListings(Schedule schedule) {
        // Start times are zero-padded HHmm strings, so string order matches time order, for
        // example "0930" before "1015"; a null listings list comes back as an empty list.
        for (Feed feed : schedule.feeds) {
            feed.listings = Stream.ofNullable(feed.listings)
                    .sorted((l1, l2) -> l1.start_time.compareTo(l2.start_time))
                    .toList();
        }
        return schedule;
    }
}
