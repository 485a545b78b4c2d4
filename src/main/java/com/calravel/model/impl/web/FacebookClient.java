/*
 * Fetches a Facebook Graph feed and turns each post of its "data" array into a news segment. Both
 * public methods go through read, which fetches the body, hands it to parse and turns any failure
 * into an empty list. The title is the message's first line, the description is the whole message,
 * and created_time becomes the air date when it can be read.
 */
package com.calravel.model.impl.web;

import android.util.Log;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.impl.TimeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the posts of a Facebook page from the Graph API into news segments:
 * {@code {"data":[{"id":"..","message":"..","created_time":"2024-01-31T10:00:00+0000",
 * "full_picture":"..","permalink_url":".."}]}}
 */
public final class FacebookClient {
    private static final String TAG = "FacebookClient";

    private FacebookClient() {
    }

    /** The posts of a feed url that carries its own access token; empty when it can't be read. */
    public static ArrayList<Segment> requestFacebookFeed(String url) {
        return read(url);
    }

    /** The posts of a feed on facebook.com (e.g. graph.facebook.com/{page}/posts); empty when it can't be read. */
    public static ArrayList<Segment> getSegments(String url) {
        return read(url);
    }

    /**
     * A null body from the quiet fetch and a JSONException from parse both end as an empty list,
     * so callers never get an exception from here.
     */
    private static ArrayList<Segment> read(String url) {
        String json = Httpx.getStringQuietly(url);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            return parse(json);
        } catch (JSONException e) {
            Log.w(TAG, "Can't read Facebook feed " + url, e);
            return new ArrayList<>();
        }
    }

    static ArrayList<Segment> parse(String json) throws JSONException {
        ArrayList<Segment> segments = new ArrayList<>();
        // A body without a "data" array gives an empty list, not an error.
        JSONArray posts = new JSONObject(json).optJSONArray("data");
        if (posts == null) {
            return segments;
        }
        for (int i = 0; i < posts.length(); i++) {
            // An element that is not an object throws JSONException, which drops the whole feed,
            // not just this post.
            JSONObject post = posts.getJSONObject(i);
            // The empty default keeps firstLine from getting null, so a post without text still
            // yields a segment with an empty title.
            String message = post.optString("message", "");
            Segment segment = new Segment();
            segment.setNewsFeed(true);
            segment.setTitle(firstLine(message));
            segment.setSegmentDescription(message);
            segment.setUrl(post.optString("permalink_url", null));
            segment.setImageUrl(post.optString("full_picture", null));
            String created = post.optString("created_time", null);
            if (LangUtils.isNotEmpty(created)) {
                try {
                    // A time that getHttpDate rejects with IllegalArgumentException is only
                    // logged, and the post is kept without an air date.
                    segment.setAirDate(TimeUtils.getHttpDate(created));
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "Wrong post time " + created);
                }
            }
            segments.add(segment);
        }
        return segments;
    }

    /**
     * Cuts at the first newline: "Sale today\nDetails" gives "Sale today". Text without a newline
     * is returned whole.
     */
    private static String firstLine(String text) {
        int end = text.indexOf('\n');
        return end < 0 ? text : text.substring(0, end);
    }
}
