/*
 * Turns a StreamTitle metadata value into artist and track names and stores them as a song for one
 * station. handleIcyMetadata ignores other keys and splits the trimmed value at its first hyphen.
 * It unescapes HTML entities in both halves of a split value. The song is added only when either
 * name is non-empty.
 */
package com.calravel.pra.player;

import android.text.Html;
import android.util.Pair;

import com.google.common.base.Strings;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parse and apply metadata to playlist db.
 **/
public class IcyMetadataHelper {

    private static final String TAG = "IcyMetadataHelper";
    private static final String ICY_TAG_STREAM_TITLE = "StreamTitle";

    private final int mStationId;

    @SuppressWarnings("WeakerAccess")
    public IcyMetadataHelper(int stationId) {
        mStationId = stationId;
    }

    public static void searchSongInfo(final String key, final String value, final int stationId) {
        new IcyMetadataHelper(stationId).handleIcyMetadata(key, value);
    }

    @SuppressWarnings("WeakerAccess")
    public void handleIcyMetadata(String key, String value) {
        SongInfo songInfo = new SongInfo();
        if (ICY_TAG_STREAM_TITLE.equalsIgnoreCase(key)) {
            Pair<String, String> artistTrackTuple = parse(Strings.nullToEmpty(value).trim());
            // The program name keeps the raw, untrimmed value, while the artist and track come
            // from the trimmed copy.
            songInfo.setProgramName(value);
            songInfo.setArtistName(artistTrackTuple.first);
            songInfo.setTrackName(artistTrackTuple.second);
        }
        if (LangUtils.isNotEmpty(songInfo.getArtistName()) || LangUtils.isNotEmpty(songInfo.getTrackName())) {
            PlaylistDatasource.addSong(mStationId, songInfo);
        }
    }

    private static Pair<String, String> parse(String value) {
        LogUtils.v(TAG, "parse() called with: value = [" + value + "]");

        // The lazy first group stops at the first hyphen: "A - B - C" gives artist "A" and track
        // "B - C" after trimming; with no hyphen the whole value becomes the track, unescaped,
        // with an empty artist.
        Pattern pattern = Pattern.compile("(.*?)-(.*)");
        Matcher matcher = pattern.matcher(value);
        Pair<String, String> result;
        if (matcher.find()) {
            String artist = matcher.group(1);
            String song = matcher.group(2);
            result = Pair.create(encode(artist), encode(song));
        } else {
            result = Pair.create("", value);
        }

        LogUtils.v(TAG, "parse() returned: " + result);
        return result;
    }

    private static String encode(String s) {
        LogUtils.v(TAG, "encode() called with: s = [" + s + "]");
        // Html.fromHtml turns entities such as &amp; back into plain characters.
        return Html.fromHtml(Strings.nullToEmpty(s).trim()).toString();
    }
}
