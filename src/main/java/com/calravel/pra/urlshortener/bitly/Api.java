/*
 * Retrofit description of the shortening service's v4 REST API, with a factory that builds a
 * client authenticating every request with a bearer token. Request and response bodies are
 * Gson-mapped classes whose field names match the service's JSON keys.
 */
package com.calravel.pra.urlshortener.bitly;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Api {
    String API_URL = "https://api-ssl.bitly.com/v4/";

    static Api get(String authToken, OkHttpClient httpClient) {
        final String bearer = "Bearer " + authToken;
        // The interceptor adds the Authorization header to each request, so callers never pass the
        // token per call.
        final Interceptor interceptor = chain -> chain.proceed(
                chain
                        .request()
                        .newBuilder()
                        .addHeader("Authorization", bearer)
                        .build()
        );

        // newBuilder derives a new client from the given one, keeping its settings while adding
        // the 5-second call timeout and the interceptor. A null client falls back to a default
        // one.
        final OkHttpClient client = (httpClient == null ? new OkHttpClient() : httpClient)
                .newBuilder()
                .callTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        return new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(Api.class);
    }

    @Headers("Content-Type: application/json")
    @POST("shorten")
    Call<ShortenUrlResponse> shorten(@Body ShortenUrlRequestBody params);

    @GET("groups")
    Call<GroupsResponse> groups();

    /**
     * Gson serializes these field names as they are, so they must stay group_guid and long_url.
     */
    class ShortenUrlRequestBody {
        private String group_guid;
        private String long_url;

        ShortenUrlRequestBody(String groupGuid, String longUrl) {
            this.group_guid = groupGuid;
            this.long_url = longUrl;
        }
    }

    class GroupsResponse {
        private Group[] groups;

        public Group[] getGroups() {
            return groups;
        }
    }

    class Group {
        private String guid;
        public String getGuid() {
            return guid;
        }
    }

    class ShortenUrlResponse {
        private String link;

        public String getLink() {
            return link;
        }
    }
}
