/*
 * Shortens URLs with two blocking calls. It first fetches and caches the guid of the account's
 * first group, then posts that guid with the long URL and returns the link from the response. A
 * non-successful response or an I/O failure is rethrown as an unchecked RuntimeException.
 */
package com.calravel.pra.urlshortener.bitly;

import com.calravel.commons.lang.LangUtils;
import com.calravel.pra.urlshortener.UrlShortener;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Response;

public class BitlyUrlShortener implements UrlShortener {
    private final Api api;
    private String groupGuid;

    public BitlyUrlShortener(String genericAccessToken, OkHttpClient... httpClient) {
        // The varargs client is optional and only the first is used; passing none gives null, so
        // Api.get creates a default client.
        api = Api.get(genericAccessToken, LangUtils.isNotEmpty(httpClient) ? httpClient[0] : null);
    }

    @Override
    public String shorten(String longUrl) {
        try {
            Response<Api.ShortenUrlResponse> response = api.shorten(createRequestBody(longUrl)).execute();
            if (response.isSuccessful()) {
                return response.body().getLink();
            } else {
                throw new RuntimeException(response.toString());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Api.ShortenUrlRequestBody createRequestBody(String longUrl) throws IOException {
        return new Api.ShortenUrlRequestBody(getGroupGuid(), longUrl);
    }

    private String getGroupGuid() throws IOException {
        // Only a successful lookup is cached; a failed one leaves groupGuid null, so the next
        // shorten call retries it.
        if (groupGuid == null) {
            Response<Api.GroupsResponse> response = api.groups().execute();
            if (response.isSuccessful()) {
                groupGuid = response.body().getGroups()[0].getGuid();
            } else {
                throw new RuntimeException(response.toString());
            }
        }
        return groupGuid;
    }
}
