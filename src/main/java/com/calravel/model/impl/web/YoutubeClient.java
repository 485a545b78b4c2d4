/*
 * Fetches a YouTube Data API list and builds one news segment for each item that has both a
 * snippet and a video id, pointing its url and video url at the watch page. videoId resolves the
 * id across the list shapes, thumbnail picks the largest image offered, and date reads
 * publishedAt. A failed fetch or bad JSON gives an empty list.
 */
package com.calravel.model.impl.web;

import android.util.Log;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.Segment;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a YouTube Data API v3 list ({@code search}, {@code playlistItems}; or a combined feed in the same
 * form) into news segments, one per video:
 * {@code {"items":[{"id":{"videoId":".."} or "..", "snippet":{"title","description","publishedAt",
 * "thumbnails":{"high":{"url"}},"resourceId":{"videoId":".."}}}]}}
 */
public final class YoutubeClient {
    private static final String TAG = "YoutubeClient";
    private static final String WATCH_URL = "https://www.youtube.com/watch?v=";

    private YoutubeClient() {
    }

    /** The videos of the feed; an empty list when it can't be read. */
    public static ArrayList<Segment> parseYouTubeFeed(String url) {
        String json = Httpx.getStringQuietly(url);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            return parse(json);
        } catch (JSONException e) {
            Log.w(TAG, "Can't read YouTube feed " + url, e);
            return new ArrayList<>();
        }
    }

    static ArrayList<Segment> parse(String json) throws JSONException {
        ArrayList<Segment> segments = new ArrayList<>();
        JSONArray items = new JSONObject(json).optJSONArray("items");
        if (items == null) {
            return segments;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject snippet = item.optJSONObject("snippet");
            String videoId = videoId(item, snippet);
            // Items without a snippet or a resolvable id are skipped, so the result can be shorter
            // than "items".
            if (snippet == null || LangUtils.isEmpty(videoId)) {
                continue;
            }
            Segment segment = new Segment();
            segment.setNewsFeed(true);
            segment.setTitle(snippet.optString("title"));
            segment.setSegmentDescription(snippet.optString("description"));
            segment.setUrl(WATCH_URL + videoId);
            segment.setVideoUrl(WATCH_URL + videoId);
            segment.setImageUrl(thumbnail(snippet.optJSONObject("thumbnails")));
            segment.setAirDate(date(snippet.optString("publishedAt")));
            segments.add(segment);
        }
        return segments;
    }

    /**
     * The order of checks matters. A search result's id is an object holding videoId. A playlist
     * item's id is a string naming the playlist entry, so snippet.resourceId is checked before
     * that string. Only when neither applies is a plain string id taken as the video id.
     */
    private static String videoId(JSONObject item, JSONObject snippet) {
        Object id = item.opt("id");
        if (id instanceof JSONObject) {
            return ((JSONObject) id).optString("videoId", null);
        }
        JSONObject resource = snippet == null ? null : snippet.optJSONObject("resourceId");
        if (resource != null) {
            return resource.optString("videoId", null);
        }
        return id instanceof String ? (String) id : null;
    }

    /** The largest of the thumbnails that the item has. */
    private static String thumbnail(JSONObject thumbnails) {
        if (thumbnails == null) {
            return null;
        }
        // Sizes are tried largest first and the first one present wins, so an item with "high" and
        // "default" gets the high url.
        for (String size : new String[]{"maxres", "standard", "high", "medium", "default"}) {
            JSONObject thumbnail = thumbnails.optJSONObject(size);
            if (thumbnail != null) {
                return thumbnail.optString("url", null);
            }
        }
        return null;
    }

    private static Date date(String iso) {
        try {
            // publishedAt must be ISO-8601 with an offset, e.g. "2024-01-31T10:00:00Z". Anything
            // unparseable leaves the air date null instead of dropping the item.
            return LangUtils.isEmpty(iso) ? null : Date.from(java.time.OffsetDateTime.parse(iso).toInstant());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
