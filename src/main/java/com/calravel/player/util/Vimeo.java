/*
 * Turns a Vimeo video id into a playable stream URL or a thumbnail URL over HTTP, and recognises
 * player URLs. The stream lookup downloads the player config JSON and picks a target resolution
 * from network speed and screen size. It then searches the h264 node and falls back to the
 * progressive list. The blocking fetches must run off the main thread; the async variant runs on
 * the io scheduler and delivers the result on the main thread.
 */
package com.calravel.player.util;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.common.collect.Ordering;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.util.Connectivity;
import com.calravel.commons.collect.CollectionUtils;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.rx.RxKt;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vimeo {

    private static final String TAG = "Vimeo";

    public static final String  VIMEO_PLAYER_PATH = "https://player.vimeo.com/video/";
    private static final String PLAYER_CONFIG_URL_TEMPLATE = VIMEO_PLAYER_PATH + "{0}/config";
    private static final String VIDEO_META_DATA_URL_TEMPLATE = "http://vimeo.com/api/v2/video/{0}.json";

    /**
     * Returns null when neither the h264 node nor the progressive list yields a URL; a missing
     * request or files node throws JSONException.
     */
    @WorkerThread
    public static String fetchVideoUrl(final String videoId) throws IOException, JSONException {
        String result;
        final String playerConfigUrl = MessageFormat.format(PLAYER_CONFIG_URL_TEMPLATE, videoId);
        String playerConfigJson = readString(playerConfigUrl);
        // On a fast connection the target follows the screen size; otherwise it is mobile (360).
        Resolution preferedResolution = Connectivity.isConnectedFast(Ctx.get()) ? Resolution.byScreenConfiguration() : Resolution.mobile;
        JSONObject root = new JSONObject(playerConfigJson);
        JSONObject filesNode = root.getJSONObject("request").getJSONObject("files");

        result = filesNode.has("h264") ? lookForH264(preferedResolution, filesNode.getJSONObject("h264")) : null;
        if(null == result && filesNode.has("progressive")) {
            result = lookForProgressive(preferedResolution, filesNode.getJSONArray("progressive"));
        }

        return result;
    }

    /**
     * First walks down from the preferred resolution to mobile. If nothing is found, it walks down
     * from hd and stops before the preferred one, which was already tried. Example: preferred sd
     * with only hd present means sd and mobile miss, then hd hits.
     */
    private static String lookForH264(Resolution prefered, JSONObject h264Node) throws JSONException {
        JSONObject urlNode = null;
        Resolution r = prefered;
        while(null == urlNode && null != r) {
            urlNode = h264Node.optJSONObject(r.name());
            r = r.smaller;
        }
        if(null == urlNode) {
            r = Resolution.hd;
            while(null == urlNode && r != prefered) {
                urlNode = h264Node.optJSONObject(r.name());
                r = r.smaller;
            }
        }
        return urlNode != null ? urlNode.getString("url") : null;
    }

    private static String lookForProgressive(Resolution prefered, JSONArray list) throws JSONException {
        Map<Integer, String> resolutionMap = new HashMap<>();
        final int count = list.length();
        for(int i = 0; i < count; ++i) {
            JSONObject jo = list.getJSONObject(i);
            resolutionMap.put(jo.getInt("height"), jo.getString("url"));
        }
        // Distance is the absolute gap between an entry's height and the preferred height. For
        // example, with a preferred height of 720, an entry of 480 is 240 away and an entry of
        // 1080 is 360 away. Heights that appear more than once keep the URL of the last entry.
        List<Map.Entry<Integer, String>> suitable = CollectionUtils.findClosest(prefered, resolutionMap.entrySet(), (found, search) -> Math.abs(found.height -search.getKey()), Ordering.natural());
        return suitable.get(0).getValue();
    }

    @WorkerThread
    public static String fetchThumbnailUrl(String videoId) throws IOException, JSONException {
        String videoMetaData = readString(MessageFormat.format(VIDEO_META_DATA_URL_TEMPLATE, videoId));
        JSONArray videoMetaDataArray = new JSONArray(videoMetaData);
        JSONObject videoMetaDataObject = videoMetaDataArray.getJSONObject(0);
        String thumbnailUrl = null;
        MetaDataThumbnailField field = MetaDataThumbnailField.thumbnail_large;
        while (null != field && null == thumbnailUrl) {
            thumbnailUrl = LangUtils.optString(videoMetaDataObject, field.name());
            field = field.getSmaller();
        }
        return thumbnailUrl;
    }

    /**
     * Errors are reported as a null URL, so the listener cannot tell a failed fetch from a video
     * with no stream found. Disposing the returned handle stops delivery.
     */
    public static Disposable asyncFetchVideoUrl(@NonNull String videoId, @NonNull OnResultListener listener) {
        return RxKt.singleFromCallable(() -> fetchVideoUrl(videoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onResult, throwable -> listener.onResult(null));
    }

    public interface OnResultListener {
        void onResult(final String videoUrl);
    }

    public static String parseVideoId(String vdoUrl) {
        String result = null;
        if(isVimeoPlayerUrl(vdoUrl)) {
            // 31 is the length of VIMEO_PLAYER_PATH, so everything after it, including any further
            // path or query, is returned as the id.
            result = vdoUrl.substring(31);
        }
        return result;
    }

    public static String makeVimeoPlayerUrl(String videoId) {
        return VIMEO_PLAYER_PATH + videoId;
    }

    public static boolean isVimeoPlayerUrl(String vdoUrl) {
        return LangUtils.isNotEmpty(vdoUrl) && vdoUrl.startsWith(VIMEO_PLAYER_PATH);
    }

    private static String readString(String url) throws IOException {
        return readString(FirebasePerfUrlConnection.openStream(new URL(url)));
    }

    /**
     * Reads the whole stream as UTF-8 and closes it even when reading fails.
     */
    private static String readString(InputStream inputStream) throws IOException {
        try {
            return new String(ByteStreams.toByteArray(inputStream), "UTF-8");
        } finally {
            Closeables.closeQuietly(inputStream);
        }
    }

    /**
     * Each level links to the next lower one, so walking down from hd visits hd, sd, mobile and
     * then null, which ends the loops in lookForH264.
     */
    private enum Resolution {
        mobile(null, 360),
        sd(mobile, 480),
        hd(sd, 720);

        private final int height; //height == vertical resolution

        final Resolution smaller;

        Resolution(Resolution smaller, int h) {
            this.smaller = smaller;
            this.height = h;
        }

        /**
         * Undefined or unrecognised screen sizes fall back to sd.
         */
        static Resolution byScreenConfiguration() {
            switch(Ctx.screenSize()) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL: return mobile;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL: return sd;
                case Configuration.SCREENLAYOUT_SIZE_LARGE: return hd;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE: return hd;
                default: return sd;
            }
        }
    }

    /**
     * Declared from small to large; getSmaller drives the thumbnail fallback in fetchThumbnailUrl.
     */
    enum MetaDataThumbnailField {
        thumbnail_small,
        thumbnail_medium,
        thumbnail_large;

        MetaDataThumbnailField getLarger() {
            switch (this) {
                case thumbnail_small:
                    return thumbnail_medium;
                case thumbnail_medium:
                    return thumbnail_large;
                case thumbnail_large:
                    return null;
                default:
                    throw new RuntimeException("Enum missed");
            }
        }

        MetaDataThumbnailField getSmaller() {
            switch (this) {
                case thumbnail_small:
                    return null;
                case thumbnail_medium:
                    return thumbnail_small;
                case thumbnail_large:
                    return thumbnail_medium;
                default:
                    throw new RuntimeException("Enum missed");
            }
        }
    }

}
