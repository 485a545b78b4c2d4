/*
 * Rewrites each outgoing request before it reaches the network, driven by the internal headers
 * declared on RbmWebApi. First it collapses the repeated values of the query parameter named in
 * the array-rearrangement header into one comma-separated value, then removes that header. Next it
 * either strips the authorization opt-out header or adds HTTP Basic credentials taken from the
 * supplier.
 */
package com.calravel.rbm.api;

import com.annimon.stream.Objects;
import com.google.common.base.Joiner;
import com.google.common.base.Supplier;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.Credentials;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    private final Supplier<Credentials> creds;

    public RequestInterceptor(Supplier<Credentials> creds) {
        this.creds = creds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        /*
         * Form-style arrays (eg. arA=v1&arA=v2) get sent by the API interface and this
         * interceptor rearranges them to csv arrays (eg. arA=v1,v2)
         */
        String aryRearrangeStyle = request.header(RbmWebApi.X_INTERNAL_ARRAY_REARRANGEMENT);
        if (LangUtils.isNotEmpty(aryRearrangeStyle)) {
            // e.g. "accepts_media_types, join" splits into the parameter name
            // "accepts_media_types" and the style "join".
            String[] parts = aryRearrangeStyle.split(",");
            String ary = parts[0].trim();

            /* Default style is join */
            if (parts.length == 1 || parts[1].trim().equals("join")) {
                HttpUrl url = request.url();
                // If the parameter is absent, values is empty and the join adds it with an empty
                // value.
                List<String> values = url.queryParameterValues(ary);
                HttpUrl newUrl = url.newBuilder()
                        .removeAllQueryParameters(ary)
                        .addQueryParameter(ary, Joiner.on(",").join(values))
                        .build();
                request = request.newBuilder().url(newUrl).build();
            }

            // Removing the header keeps it from being sent to the server.
            request = request.newBuilder().removeHeader("X-Internal-Array-Rearrangement").build();
        }

        /* Some requests need to not use auth */

        if (Objects.equals(request.header(RbmWebApi.X_INTERNAL_AUTHORIZATION), RbmWebApi.NONE)) {
            request = request.newBuilder().removeHeader(RbmWebApi.X_INTERNAL_AUTHORIZATION).build();
        } else if (creds.get() != null) {
            request = request.newBuilder().addHeader("Authorization",
                                                     okhttp3.Credentials.basic(creds.get().username,
                                                                               creds.get().password)).build();
        }

        return chain.proceed(request);
    }
}
