/*
 * Holds the share helpers used across the share handlers. They build a plain-text ACTION_SEND
 * intent, fill %% placeholders in post and URL templates, and pick an artist name for a song. They
 * also read the configured list of share types from a nested array resource. Template results are
 * whitespace-collapsed, so empty or missing values do not leave double spaces or stray edges.
 */
package com.calravel.pma.feature.share.view;

import static com.calravel.commons.lang.LangUtils.isNotEmpty;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;

import com.google.common.base.CharMatcher;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.calravel.R;
import com.calravel.common.ktx.java.time.format.DateTimeFormatters;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.data.Segment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.time.Instant;
import java.util.ArrayList;

public class ShareUtils {

    public static Intent createShareIntent(@NotNull String subject, String caption, String url) {
        // Null parts are skipped, so a null URL adds no trailing newline. With both parts null the
        // text is "".
        String captionsForMessage = Joiner.on("\n").skipNulls().join(caption, url);
        return new Intent()
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, captionsForMessage)
                .setType("text/plain");
    }


    /**
     * Picks the first non-empty field in this order: artist, ensembles, conductor, composer.
     * Returns "" when all are empty.
     */
    static String getArtistName(@NotNull SongInfo song) {
        return isNotEmpty(song.getArtistName())
                ? song.getArtistName()
                : isNotEmpty(song.getEnsembles())
                ? song.getEnsembles()
                : isNotEmpty(song.getConductor())
                ? song.getConductor()
                : isNotEmpty(song.getComposerName())
                ? song.getComposerName()
                : "";
    }

    @NotNull
    static String substituteVariables(@NotNull String sharePostTemplate,
                                      @Nullable String showOrProgramTitle,
                                      @Nullable String episodeOrSegmentTitle,
                                      String stationAccount,
                                      String stationUrl,
                                      SongInfo playingSong) {
        // Reduces the song to its track name and display artist. A null song leaves %%Song and
        // %%Artist unreplaced.
        return substituteVariables(
                sharePostTemplate,
                showOrProgramTitle, episodeOrSegmentTitle, stationAccount, stationUrl,
                (playingSong == null) ? null : playingSong.getTrackName(),
                (playingSong != null) ? getArtistName(playingSong) : null);
    }

    @NotNull
    private static String substituteVariables(@NotNull String sharePostTemplate,
                                              @Nullable String showOrProgramTitle,
                                              @Nullable String episodeOrSegmentTitle,
                                              String stationAccount,
                                              String stationUrl,
                                              String playingSongTitle,
                                              String playingSongArtist) {

        // Each null argument leaves its placeholders untouched in the text. %%Show and %%Program
        // share one value, as do %%Episode and %%Segment.
        String result = sharePostTemplate;
        if (playingSongTitle != null)
            result = result.replace("%%Song", playingSongTitle);
        if (playingSongArtist != null)
            result = result.replace("%%Artist", playingSongArtist);
        if (showOrProgramTitle != null)
            result = result.replace("%%Show", showOrProgramTitle).replace("%%Program", showOrProgramTitle);
        if (episodeOrSegmentTitle != null)
            result = result.replace("%%Episode", episodeOrSegmentTitle).replace("%%Segment", episodeOrSegmentTitle);
        if (stationAccount != null)
            result = result.replace("%%Account", stationAccount);
        if (stationUrl != null)
            result = result.replace("%%StationURL", stationUrl);

        // cleaning up impact of empty fields
        return CharMatcher.whitespace().trimAndCollapseFrom(result, ' ');
    }

    @NotNull
    static String processUrlTemplate(@NotNull String shareUrlTemplate, @Nullable String shareUrl) {
        // A null share URL becomes "". The timestamp placeholder gets the current instant,
        // formatted in UTC.
        String result = shareUrlTemplate
                .replace("%%ShareURL", Strings.nullToEmpty(shareUrl))
                .replace("%%CurrentDatetimeISOBasic", getCurrentDateTimeIsoBasic());

        // cleaning up impact of empty fields
        return CharMatcher.whitespace().trimAndCollapseFrom(result, ' ');
    }

    private static String getCurrentDateTimeIsoBasic() {
        return DateTimeFormatters.BASIC_ISO_DATE_TIME_UTC.format(Instant.now());
    }

    /**
     * The result keeps resource order, which SharePanel uses as the button order. The bookmark
     * entry is dropped only for a non-null news-feed segment; a null segment keeps all entries.
     */
    public static ArrayList<ShareDialogHelper.ShareItem> loadItems(@NotNull Context ctx, @Nullable Segment segment) {
        String[][] shareTypes = getShareArray(ctx, R.array.shareArray);
        ArrayList<ShareDialogHelper.ShareItem> items = new ArrayList<>();
        ShareDialogHelper.ShareType shareType;
        for (String[] shareStrings : shareTypes) {
            // Element 0 of each inner array holds the type code. Element 1 is passed to the
            // ShareItem constructor.
            shareType = ShareDialogHelper.ShareType.parse(shareStrings[0]);
            if (shareType == ShareDialogHelper.ShareType.BOOKMARK_TYPE && segment != null && segment.isNewsFeed()) {
                // News segments cannot be bookmarked
                continue;
            }
            items.add(new ShareDialogHelper.ShareItem(shareType, shareStrings[1]));
        }
        return items;
    }

    private static String[][] getShareArray(Context context, int arrayResId) {
        // The outer resource is a typed array of references to string-array resources. Each one is
        // read through its resource id.
        TypedArray typedShareArray = context.getResources().obtainTypedArray(arrayResId);
        int count = typedShareArray.length();
        String[][] shareArray = new String[count][];

        for (int i = 0; i < count; i++) {
            int resId = typedShareArray.getResourceId(i, 0);
            // Entries that are not resource references read as id 0 and stay null in the result.
            if (resId != 0) {
                shareArray[i] = context.getResources().getStringArray(resId);
            }
        }
        // The TypedArray must be recycled after use. The string arrays were already copied out
        // above, so recycling here is safe.
        typedShareArray.recycle();
        return shareArray;
    }
}
