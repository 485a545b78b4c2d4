package com.calravel.pma.feature.allegsw.membership.entity;

import android.os.Handler;
import android.os.Looper;

import com.calravel.commons.connection.http.Httpx;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The station's membership service: the membership of an account.
 */
public interface MembershipCheckApi {

    static MembershipCheckApi create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(Httpx.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                // the answer comes to the caller's views on the main thread (Retrofit's default only on Android's VM)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(MembershipCheckApi.class);
    }

    /**
     * @param endpointUrl   the membership endpoint, relative to the base URL
     * @param authorization the API user's credentials (HTTP Basic)
     * @param apiToken      the key of the service's web gate
     * @param accountNumber the member's account
     */
    @GET
    Call<MembershipInfo> checkAccount(@Url String endpointUrl,
                                      @Header("Authorization") String authorization,
                                      @Header("X-Api-Key") String apiToken,
                                      @Query("account") String accountNumber);
}
