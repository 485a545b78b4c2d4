/*
 * Checks that BitlyUrlShortener turns a long URL into a bit.ly link, and that requesting that link
 * answers with a permanent redirect whose Location is the original URL, query string included.
 */
package com.calravel.pra.urlshortener.bitly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The shortener reaches the Bitly stand-in over https (OkHttp), and its short link leads back (HttpURLConnection). */
@RunWith(RobolectricTestRunner.class)
public class BitlyUrlShortenerTest {

    @BeforeClass
    public static void startServers() {
        // Runs once for the class, before any test, so both the shortening call and the later
        // request to the short link find their servers.
        StandIn.start();
    }

    @Test
    public void shortLinkLeadsBackToTheLongUrl() throws Exception {
        String longUrl = "https://media.ktsu.example/news/flood-plan?from=app&share=1";

        String link = new BitlyUrlShortener("app-token").shorten(longUrl);

        assertTrue(link, link.startsWith("https://bit.ly/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed, so the 301 and its Location header can be read; following
        // them would fetch the long URL instead.
        connection.setInstanceFollowRedirects(false);
        assertEquals(301, connection.getResponseCode());
        assertEquals(longUrl, connection.getHeaderField("Location"));
    }
}
