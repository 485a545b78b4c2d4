/*
 * Builds an alternative schedule source that fetches from a different REST service, using
 * basic-auth credentials read from string resources, and adapts it to the PbsScheduleApi
 * signature. PbsScheduleApi.get chooses it when its boolean resource flag is set, then applies the
 * same listing sort on top.
 */
package com.calravel.pma.feature.pbs.tvss.data.net;

import com.calravel.R;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule;

import io.reactivex.rxjava3.core.Single;

import okhttp3.OkHttpClient;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

class AdiSubstitutionHelper {

    static PbsScheduleApi createRbmSubstitution() {
        RbmScheduleApi delegate = RbmScheduleApi.create();
        // The auth token argument is dropped because this client authenticates through the
        // authenticator on its OkHttp client rather than a header.
        return (authToken, callSign, date) -> delegate.schedule(callSign, date);
    }

    interface RbmScheduleApi {

        static RbmScheduleApi create() {
            String user = Res.str(R.string.rbm_api_key);
            String password = Res.str(R.string.rbm_api_secret);
            OkHttpClient clientWithAuth = Httpx.getClient().newBuilder()
                    .authenticator(new Httpx.BasicAuthenticator(user, password))
                    .build();
            final String REST_URL = "https://www.radiobookmark.com/api/v3/";
            // Retrofit requires the base URL to end with a slash; the DateTime converter turns the
            // date path segment into yyyyMMdd.
            return new Retrofit.Builder()
                    .client(clientWithAuth)
                    .baseUrl(REST_URL)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(new PbsScheduleApi.DateTimeConverterFactory())
                    .build()
                    .create(RbmScheduleApi.class);
        }

        @GET("pbsschedule/{callSign}/day/{date}/")
        Single<Schedule> schedule(@Path("callSign") String callSign, @Path("date") DateTime date);
    }
}
