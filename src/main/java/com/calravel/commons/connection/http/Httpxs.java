/*
 * Builds the TLS pieces that Httpx.installSslGag installs: an SSLContext for the "SSL" protocol
 * initialised with no key managers, the platform's default X509 trust manager and a fresh
 * SecureRandom, together with the platform's default hostname verifier. The socket factory and its
 * trust manager are returned as a pair because OkHttp's sslSocketFactory needs both.
 */
package com.calravel.commons.connection.http;

import android.util.Pair;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class Httpxs {

    final static class unsecured {
        static Pair<SSLSocketFactory, X509TrustManager> socketFactory() throws KeyManagementException, NoSuchAlgorithmException {
            SSLContext sslContext = SSLContext.getInstance("SSL");

            X509TrustManager tm = naiveTrustManager();
            KeyManager[] kms = null;
            TrustManager[] tms = new TrustManager[] { tm };
            SecureRandom random = new SecureRandom();

            sslContext.init(kms, tms, random);

            return Pair.create(sslContext.getSocketFactory(), tm);
        }

        static HostnameVerifier naiveHostnameVerifier() {
            return HttpsURLConnection.getDefaultHostnameVerifier();
        }

        /**
         * A null KeyStore makes the factory use the system's default trust anchors; the first
         * X509TrustManager offered is returned, and any failure surfaces as IllegalStateException.
         */
        private static X509TrustManager naiveTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
                throw new IllegalStateException("No X509TrustManager available");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

}
