/*
 * Declares the Retrofit service for the station, station-group and on-demand overview XML
 * endpoints, and builds instances of it. Two internal headers pass instructions to
 * RequestInterceptor: array rearrangement, which turns repeated query parameters into one
 * comma-joined value, and an opt-out from authorization. create(Context, Supplier) puts a 100 MB
 * disk cache and the interceptor on a client derived from Httpx.getClient(), while
 * create(OkHttpClient) uses the given client as supplied. Builder then attaches
 * DataConverterFactory and the RxJava 3 call adapter, falling back to the shared client and the
 * configured base URL when none is set.
 */
package com.calravel.rbm.api;

import android.content.Context;

import com.google.common.base.Supplier;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.Codec;
import com.calravel.rbm.data.Station;

import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.List;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RbmWebApi {
    String TAG = RbmWebApi.class.getSimpleName();

    /**
     * Value format is "<query name>, <style>"; RequestInterceptor rewrites the URL only for style
     * "join" or a missing style, and strips the header either way.
     */
    String X_INTERNAL_ARRAY_REARRANGEMENT = "X-Internal-Array-Rearrangement";

    /** Special value for {@link #X_INTERNAL_AUTHORIZATION} that indicates not to use auth for this request */
    String NONE = "none";

    /** Special header used to indicate {@link #NONE} */
    String X_INTERNAL_AUTHORIZATION = "X-Internal-Authorization";

    /**
     * Retrofit expands the Codec array into repeated accepts_media_types parameters, and the
     * header makes the interceptor merge them, e.g. two codecs become one comma-separated value.
     */
    @GET("/v2/station_group.xml")
    @Headers(X_INTERNAL_ARRAY_REARRANGEMENT + ": accepts_media_types, join")
    Single<List<Station>> getStationGroup(@Query("station_id") int id, @Query("accepts_media_types") Codec[] formats);

    /**
     * Wrapping the result in Response gives the caller the HTTP status and headers alongside the
     * Station body.
     */
    @GET("/v2/stations/{id}.xml")
    @Headers(X_INTERNAL_ARRAY_REARRANGEMENT + ": accepts_media_types, join")
    Single<Response<Station>> getStation(@Path("id") int id, @Query("accepts_media_types") Codec[] formats);

    /**
     * Get the list of on-demand [programs; segments]
     * @param stationId scoping station
     */
    @GET("/v2/stations/{id}/progseg.xml")
    Single<OnDemandOverview> getOnDemandOverview(@Path("id") int stationId);

    static RbmWebApi create(final Context context, final Supplier<Credentials> creds) {
        // The cache directory "rbm-api" lives under the app's cache dir and is shared by every
        // client this method builds.
        final Cache cache = new Cache(new File(context.getCacheDir(), "rbm-api"), LangUtils.units.MB(100));
        final OkHttpClient httpClient = Httpx.getClient().newBuilder()
            .cache(cache)
            .addInterceptor(new RequestInterceptor(creds))
            .build();
        // No base URL is set, so Builder falls back to RbmApi.config.baseUrl.
        return new Builder().httpClient(httpClient).build();
    }

    /**
     * Array rearrangement and Authorization handling happen only if the given client already
     * includes a RequestInterceptor.
     */
    static RbmWebApi create(final OkHttpClient httpClient) {
        return new Builder()
                .httpClient(httpClient)
                .build();
    }


    class Builder {
        private OkHttpClient httpClient;
        private HttpUrl baseUrl;

        RbmWebApi build() {
            // Both fields are optional; null selects the shared Httpx client or the configured
            // base URL.
            final OkHttpClient client = httpClient != null ? httpClient : Httpx.getClient();
            final HttpUrl baseUrl = this.baseUrl != null ? this.baseUrl : HttpUrl.parse(RbmApi.config.baseUrl);
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(new DataConverterFactory())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(RbmWebApi.class);
        }

        Builder httpClient(final OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        Builder baseUrl(final HttpUrl baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }
    }
}
