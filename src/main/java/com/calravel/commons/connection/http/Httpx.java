/*
 * Runs HTTP calls through one shared OkHttpClient that is created on first use with the global
 * read timeout. Requests start from a builder carrying the global User-Agent when one is set; the
 * static GET helpers and the nested Builder's execute both end in executeRequest, which goes
 * through FirebasePerfOkHttpClient and logs the call. Authenticator, TLS and modifyClient changes
 * build a new client from the current one and swap the shared reference, so they apply only to
 * later calls and stack on earlier changes.
 */
package com.calravel.commons.connection.http;

import android.util.Log;
import android.util.Pair;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

public class Httpx {

    private static final String TAG = "Httpx";

    /**
     * Created lazily by getClient and afterwards only replaced as a whole, never changed in place.
     */
    private static OkHttpClient sClient;

    /**
     * The charset parameter is what OkHttp uses to encode String bodies created with these types.
     */
    public static final MediaType MEDIA_TYPE_XML = mtUtf8("application/xml");
    public static final MediaType MEDIA_TYPE_JSON = mtUtf8("application/json");

    /**
     * The User-Agent is copied from Config.GLOBAL when the Builder is created; nothing is sent
     * until execute.
     */
    public static Builder request(String url) {
        return new Builder().url(url);
    }

    public static Builder request(HttpUrl url) {
        return new Builder().url(url);
    }

    /**
     * The caller must close the stream; as with get, an error status still yields its body.
     */
    public static InputStream getInputStream(String url) throws IOException {
        return get(url).byteStream();
    }

    /**
     * body must be closed manually
     * @return body of available response
     * @throws IOException if request failed
     */
    public static ResponseBody get(String url) throws IOException {
        // Only transport failures throw: a non-2xx response's body is returned the same way as a
        // 2xx one.
        Request request = newOkRequest()
                .url(url)
                .build();

        Response response = executeRequest(getClient(), request);
        return response.body();
    }

    /**
     * The returned response is open and its body belongs to the caller.
     */
    public static Response executeRequest(OkHttpClient client, Request request) throws IOException {
        Log.d(TAG, "executeRequest() called with: request = [" + request + "]");

        Call call = client.newCall(request);
        Response response = FirebasePerfOkHttpClient.execute(call);

        Log.d(TAG, "executeRequest: status code:" + response.code() + "; " + response.message());
        return response;
    }

    public static Request.Builder newOkRequest() {
        return configure(new Request.Builder());
    }

    /**
     * Adds no User-Agent while Config.GLOBAL.userAgent is null.
     */
    private static Request.Builder configure(Request.Builder request) {
        if (Config.GLOBAL.userAgent != null) {
            request.addHeader("User-Agent", Config.GLOBAL.userAgent);
        }
        return request;
    }

    /**
     * Returns the body text only for 2xx responses; other responses are closed and give null, and
     * any exception, including Request.Builder's IllegalArgumentException for a malformed URL, is
     * logged and gives null too.
     */
    public static String getStringQuietly(String url) {
        String response = null;
        try {
            Request request = newOkRequest()
                    .url(url)
                    .build();
            Response resp = executeRequest(getClient(), request);
            if (resp.isSuccessful()) {
                response = resp.body().string();
            } else {
                resp.close();
            }
        } catch (Exception e) {
            Log.i(TAG, "getStringQuietly: error occurs during http(s) call processing", e);
        }
        return response;
    }

    public static String getString(String url) throws IOException {
        return get(url).string();
    }

    /**
     * readTimeout is read only here, so changing it after the first getClient call does not reach
     * the shared client.
     */
    private static OkHttpClient createDefaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(Config.GLOBAL.readTimeout, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    private static MediaType mtUtf8(String mt) {
        return MediaType.parse(mt + "; charset=UTF-8");
    }

    /**
     * 用于 api 访问的认证
     */
    public static void installBasicAuthenticator(String name, String cred) {
        setClient(getClient().newBuilder()
                .authenticator(new BasicAuthenticator(name, cred)).build());
    }

    public static void uninstallBasicAuthenticator() {
        setClient(getClient().newBuilder()
                .authenticator(Authenticator.NONE).build());
    }

    /**
     * If the SSL context cannot be set up (KeyManagementException or NoSuchAlgorithmException) the
     * stack trace is printed and the shared client stays as it was.
     */
    public static void installSslGag() {
        Pair<SSLSocketFactory, X509TrustManager> factory;
        try {
            factory = Httpxs.unsecured.socketFactory();
            setClient(getClient().newBuilder()
                    .sslSocketFactory(factory.first, factory.second)
                    .hostnameVerifier(Httpxs.unsecured.naiveHostnameVerifier())
                    .build());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private static void setClient(OkHttpClient client) {
        Httpx.sClient = client;
    }

    /**
     * A client installed by setClient or modifyClient is returned as is; only a null reference
     * triggers creation.
     */
    public static OkHttpClient getClient() {
        OkHttpClient client = Httpx.sClient;
        if (client == null) {
            client = createDefaultClient();
            Httpx.sClient = client;
        }
        return client;
    }

    public static void modifyClient(Consumer<OkHttpClient.Builder> modifier) {
        OkHttpClient.Builder builder = getClient().newBuilder();
        modifier.accept(builder);
        sClient = builder.build();
    }

    public static class Builder {
        /**
         * Starts with the global User-Agent, which removeHeader or removeAllHeaders can strip.
         */
        private final Request.Builder okRequest = newOkRequest();
        private boolean mWithLogs;

        public Builder url(String url) {
            okRequest.url(url);
            return this;
        }

        public Builder url(HttpUrl url) {
            okRequest.url(url);
            return this;
        }

        public Builder post(MediaType mediaType, String content) {
            okRequest.post(RequestBody.create(mediaType, content));
            return this;
        }

        /**
         * OkHttp rejects a POST without a body, so an empty body with no media type is sent.
         */
        public Builder post() {
            return post(RequestBody.create(null, new byte[0]));
        }

        public Builder post(RequestBody body) {
            okRequest.post(body);
            return this;
        }

        public Builder put(MediaType mediaType, String content) {
            okRequest.put(RequestBody.create(mediaType, content));
            return this;
        }

        public Builder head() {
            okRequest.head();
            return this;
        }

        /**
         * Adds a header with {@code name} and {@code value}.
         * Prefer this method for multiply-valued headers like "Cookie".
         *
         * <p>Note that for some headers including {@code Content-Length} and {@code
         * Content-Encoding}, OkHttp may replace {@code value} with a header derived
         * from the request body.
         */
        public Builder addHeader(String name, String value) {
            okRequest.addHeader(name, value);
            return this;
        }

        /**
         * Values are appended, so names already present keep their old values; headers(Map)
         * replaces them instead.
         */
        public Builder addHeaders(Map<String, String> headers) {
            for (Map.Entry<String, String> pair : headers.entrySet()) {
                okRequest.addHeader(pair.getKey(), pair.getValue());
            }
            return this;
        }

        /**
         * Sets the header named {@code name} to {@code value}. If this request
         * already has any headers with that name, they are all replaced.
         */
        public Builder header(String name, String value) {
            okRequest.header(name, value);
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            for (Map.Entry<String, String> pair : headers.entrySet()) {
                okRequest.header(pair.getKey(), pair.getValue());
            }
            return this;
        }

        /**
         * Added rather than set, so a second call sends two Authorization headers.
         */
        public Builder authBasic(String username, String password) {
            return addHeader("Authorization", Credentials.basic(username, password));
        }

        public Builder authBasic(String cred) {
            return addHeader("Authorization", cred);
        }

        public Builder withLogs() {
            mWithLogs = true;
            return this;
        }

        /**
         * Also removes the User-Agent header set when the Builder was created.
         */
        public Builder removeAllHeaders() {
            Headers hs = new Headers.Builder().build();
            okRequest.headers(hs);
            return this;
        }

        public Builder removeHeader(String name) {
            okRequest.removeHeader(name);
            return this;
        }

        public Builder replaceHeader(String name, String value) {
            okRequest.removeHeader(name);
            okRequest.header(name, value);
            return this;
        }

        /**
         * With logs, a one-off client derived from the shared one adds a body-level
         * HttpLoggingInterceptor and the shared client is untouched. Each call builds a new
         * Request from the current state, and the response must be closed by the caller.
         */
        public Response execute() throws IOException {
            OkHttpClient client;
            if (mWithLogs) {
                client = Httpx.getClient().newBuilder()
                        .addInterceptor(new HttpLoggingInterceptor()
                                .setLevel(HttpLoggingInterceptor.Level.BODY)).build();
            } else {
                client = Httpx.getClient();
            }
            return executeRequest(client, okRequest.build());
        }
    }

    /**
     * Mutable process-wide settings: userAgent is read each time a request builder is made,
     * readTimeout only when the default client is first built.
     */
    public static class Config {
        public static final Config GLOBAL = new Config();

        public long readTimeout = TimeUnit.SECONDS.toMillis(10);
        public String userAgent = null;
    }

    public static class BasicAuthenticator implements Authenticator {
        private final String mUsername, mPassword;

        public BasicAuthenticator(String username, String password) {
            mUsername = username;
            mPassword = password;
        }

        /**
         * Never returns null, so on repeated 401 responses OkHttp keeps resending until it reaches
         * its own follow-up limit.
         */
        @Override public Request authenticate(Route route, Response response) throws IOException {
            String credential = Credentials.basic(mUsername, mPassword);
            return response.request().newBuilder()
                    .header("Authorization", credential)
                    .build();
        }
    }
}
