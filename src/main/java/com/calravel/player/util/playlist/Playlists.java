/*
 * Turns a playlist URL into a list of playable tracks. tracks wraps the blocking
 * getTracksFromPlaylist in an RxJava Single that retries on error. That method downloads the URL
 * and picks a parser from the media type inferred from the final, post-redirect URL. When nothing
 * is found it falls back to a single track for that URL. M3U entries that are URLs are fetched
 * recursively through the same method, with one shared set of ancestor URLs threaded through the
 * calls, while PLS files are parsed into numbered entries held in PlsPlaylist and converted in
 * number order.
 */
package com.calravel.player.util.playlist;

import android.util.Log;
import android.util.SparseArray;
import android.webkit.URLUtil;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.rx.RxKt;
import com.calravel.player.util.MediaType;

import io.reactivex.rxjava3.core.Single;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.WillClose;

import okhttp3.Response;

public class Playlists {

    /**
     * Passed to retry, so a failing load is resubscribed up to three more times, four attempts in
     * all, before the error reaches the subscriber.
     */
    public static final int RETRY_TIMES = 3;

    static final String TAG = "Playlists";

    /**
     * Matches any line of at least one character whose first character is not '#', so directive
     * and comment lines are skipped and empty lines never match.
     */
    private static final Pattern M3U_FILEPATH_PATTERN = Pattern.compile("^[^#].*");

    /**
     * Nothing is fetched until subscription, and every retry repeats the whole fetch, nested
     * playlists included.
     */
    public static Single<Tracklist> tracks(String url) {
        return RxKt.singleFromCallable(() -> getTracksFromPlaylist(url))
                .doOnSubscribe(disposable -> Log.d(TAG, "Get track(s)"))
                .doOnError(e -> Log.e(TAG, "Can't get track(s)", e))
                .retry(RETRY_TIMES);
    }

    public static Tracklist getTracksFromPlaylist(String url)
            throws IOException, URISyntaxException, MalformedURLException {
        return getTracksFromPlaylist(url, new HashSet<>());
    }

    /**
     * parents holds the URLs of the M3U playlists being expanded along the current chain of calls;
     * it is added to and restored around each nested parse, so one set serves the whole recursion.
     */
    private static Tracklist getTracksFromPlaylist(String url, Set<String> parents)
            throws IOException, URISyntaxException, MalformedURLException {
        try (Response response = Httpx.request(url)
                .execute()
        ) {
            Log.d(TAG, "#getTracksFromPlaylist. START");
            // URL of the request that produced the response, which differs from url after
            // redirects; the media type and the fallback track both use it.
            String finallyUrl = response.request().url().toString();
            MediaType mediaType = MediaType.inferFromUrl(finallyUrl);

            List<TrackInfo> tracks = new ArrayList<>();
            if (mediaType == MediaType.M3U) {
                // add returns false when the URL is already present, so the finally block removes
                // only what this call inserted and an ancestor's entry stays marked. Example:
                // a.m3u lists b.m3u, which lists a.m3u; while b is parsed the set is {a, b}, so
                // the a line is skipped and b, having no tracks, yields one track for b's own URL.
                boolean addedUrl = parents.add(url);
                boolean addedFinallyUrl = parents.add(finallyUrl);
                try {
                    tracks.addAll(parseM3uPlaylist(response.body().byteStream(), parents));
                } finally {
                    if (addedUrl) parents.remove(url);
                    if (addedFinallyUrl) parents.remove(finallyUrl);
                }
            } else if (mediaType == MediaType.PLS) {
                tracks.addAll(parsePlsPlaylist(response.body().byteStream()));
            } else if (mediaType == MediaType.M3U8 || mediaType == MediaType.UNKNOWN) {
                // Streams and unrecognised types become one track for the final URL; any other
                // type leaves the list empty, which tracklistOrOrigin turns into that same single
                // track.
                tracks.addAll(Tracklist.createUnknownTrack(finallyUrl));
            }

            return Tracklist.tracklistOrOrigin(tracks, finallyUrl);
        } finally {
            Log.d(TAG, "#getTracksFromPlaylist. STOP");
        }
    }

    public static List<TrackInfo> parseM3uPlaylist(@WillClose InputStream s)
            throws IOException, URISyntaxException, MalformedURLException {
        return parseM3uPlaylist(s, new HashSet<>());
    }

    /**
     * Each entry line that is a valid URL is resolved with getTracksFromPlaylist, so a nested
     * playlist is expanded inline and a plain media URL becomes one track through the fallback.
     * Relative paths and other non-URL entries are dropped, and an exception from a nested fetch
     * aborts the whole parse.
     */
    private static List<TrackInfo> parseM3uPlaylist(@WillClose InputStream s, Set<String> parents)
            throws IOException, URISyntaxException, MalformedURLException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(s));
        List<TrackInfo> tracks = new ArrayList<>();
        String line;
        do {
            line = reader.readLine();
            // continue inside a do-while jumps to the loop condition, so a null line ends the loop
            // instead of reaching the matcher.
            if (line == null) continue;
            Matcher matcher = M3U_FILEPATH_PATTERN.matcher(line);
            if (matcher.matches()) {
                Log.d(TAG, "Track: " + line);
                if (URLUtil.isValidUrl(line)) {
                    // Trimmed only after validation; the trimmed form is what is checked against
                    // parents and fetched.
                    String trackUrl = line.trim();
                    if (!parents.contains(trackUrl)) {
                        tracks.addAll(getTracksFromPlaylist(trackUrl, parents).getTracks());
                    }
                }
            }
        } while (line != null);
        reader.close();

        return tracks;
    }

    public static List<TrackInfo> parsePlsPlaylist(@WillClose InputStream s) throws IOException {
        PlsPlaylist plsParser = PlsPlaylistParser.parse(s);
        return plsParser.toTrackInfoList();
    }

    private static class PlsPlaylistParser {

        static PlsPlaylist parse(@WillClose InputStream s) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s));
            Pattern pattern = Pattern.compile("(File|Title|Length|NumberOfEntries)(\\d*)\\s*=\\s*(.*)");
            PlsPlaylist playlist = new PlsPlaylist();
            String line;

            while ((line = reader.readLine()) != null) {
                Matcher matcher = pattern.matcher(line.trim());
                if (matcher.find()) {
                    String key = matcher.group(1);
                    // When this yields null, as for a key with no digits such as
                    // NumberOfEntries=3, the PlsPlaylist setters ignore the line.
                    Integer id = LangUtils.parseIntegerQuietly(matcher.group(2));
                    String value = LangUtils.check(matcher.group(3), "");

                    switch (key) {
                        case "File":
                            playlist.file(id, value);
                            break;
                        case "Title":
                            playlist.title(id, value);
                            break;
                        case "Length":
                            // If the value does not parse, the setter receives null and leaves the
                            // length as it was.
                            playlist.length(id, LangUtils.parseIntegerQuietly(value.trim()));
                            break;
                        // NumberOfEntries is ignored cause we can detect items count by id's.
                        case "NumberOfEntries":
                        default:
                    }
                }
            }
            reader.close();

            return playlist;
        }

    }

    /**
     * Collects PLS attributes by entry number: attributes sharing a number merge into one PlsItem
     * wherever they appear in the file, and a repeated key overwrites the earlier value.
     */
    static class PlsPlaylist {

        final private SparseArray<PlsItem> mMap = new SparseArray<>();

        void file(Integer id, String file) {
            if (id == null) return;

            get(id).file = file;
        }

        void title(Integer id, String title) {
            if (id == null) return;
            get(id).title = title;
        }

        void length(Integer id, Integer length) {
            if (id == null) return;
            if (length == null) return;
            get(id).length = length;
        }

        /**
         * Creates the entry on first use, so whichever attribute appears first for a number
         * allocates it.
         */
        private PlsItem get(int id) {
            PlsItem item = mMap.get(id);
            if (item == null) {
                item = new PlsItem();
                mMap.put(id, item);
            }
            return item;
        }

        /**
         * SparseArray keeps keys in ascending order, so tracks come out sorted by entry number
         * regardless of file order. Entries without a File value are skipped, and those whose file
         * is not a valid URL are dropped after the stack trace is printed.
         */
        List<TrackInfo> toTrackInfoList() {
            int count = mMap.size();
            List<TrackInfo> result = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                PlsItem item = mMap.valueAt(i);
                if (item != null && LangUtils.isNotEmpty(item.file)) {
                    try {
                        result.add(toTrackInfo(item));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        private static TrackInfo toTrackInfo(PlsItem item) throws MalformedURLException {
            // Length -1 stays -1, and any other value is multiplied by 1000, so Length3=215 gives
            // 215000. An entry with no Length line keeps the int default 0 and gives 0, not -1.
            return new TrackInfo(
                    item.title,
                    new URL(item.file),
                    (item.length == PlsItem.UNDEFINED) ? -1 : item.length * 1000L);
        }

        public static class PlsItem {

            public String title;
            public int length;
            public String file;

            public static final int UNDEFINED = -1;
        }

    }

}
