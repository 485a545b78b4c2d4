package com.calravel.pma.feature.nowplaying.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the views of the playlist station layouts with the song playing: its lines of text, its
 * cover and the links to buy it. A view whose value is empty is hidden; a view the layout lacks is null.
 */
public final class PlaylistViewHelper {

    private PlaylistViewHelper() {
    }

    /** One line a view: the station's now-playing template lines. */
    public static void updateTrackInfoWithText(List<TextView> views, String[] lines) {
        for (int i = 0; i < views.size(); i++) {
            setTextOrGone(views.get(i), i < lines.length ? lines[i] : null);
        }
    }

    /**
     * The track, the artist (or the composer when no artist is given) and the album; the fourth
     * line, on a tablet only, names the composer, conductor and ensembles.
     */
    public static void updateTrackInfo(TextView text1, TextView text2, TextView text3, @Nullable TextView text4,
                                       SongInfo songInfo, boolean isTablet) {
        setTextOrGone(text1, songInfo.getTrackName());
        String artist = LangUtils.isNotEmpty(songInfo.getArtistName())
                ? songInfo.getArtistName() : songInfo.getComposerName();
        setTextOrGone(text2, artist);
        setTextOrGone(text3, songInfo.getCollectionName());

        String performers = null;
        if (isTablet) {
            List<String> parts = new ArrayList<>(3);
            if (LangUtils.isNotEmpty(songInfo.getArtistName()) && LangUtils.isNotEmpty(songInfo.getComposerName())) {
                parts.add(songInfo.getComposerName());
            }
            if (LangUtils.isNotEmpty(songInfo.getConductor())) {
                parts.add(songInfo.getConductor());
            }
            if (LangUtils.isNotEmpty(songInfo.getEnsembles())) {
                parts.add(songInfo.getEnsembles());
            }
            performers = parts.isEmpty() ? null : String.join(", ", parts);
        }
        setTextOrGone(text4, performers);
    }

    /** The song's thumbnail, or the default album art when it has none. */
    public static void updateCover(ImageView cover, SongInfo songInfo) {
        if (cover == null) {
            return;
        }
        String url = songInfo.getThumbnailUrl();
        if (LangUtils.isNotEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, cover);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(cover);
            cover.setImageResource(R.drawable.default_album_art);
        }
    }

    /** A link for each store that sells the song; a tap opens the store's page. */
    public static void updateStoreLinks(TextView itunes, TextView amazon, TextView arkiv, SongInfo songInfo) {
        updateStoreLink(itunes, R.string.live_playlist_buy_itunes, songInfo.getItunesUrl());
        updateStoreLink(amazon, R.string.live_playlist_buy_amazon, songInfo.getAmazonUrl());
        updateStoreLink(arkiv, R.string.live_playlist_buy_arkiv, songInfo.getArkivUrl());
    }

    private static void updateStoreLink(@Nullable TextView view, int title, String url) {
        if (view == null) {
            return;
        }
        boolean hasUrl = LangUtils.isNotEmpty(url);
        Ui.setDisplaying(view, hasUrl);
        if (hasUrl) {
            view.setText(title);
            view.setOnClickListener(v -> v.getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        } else {
            view.setOnClickListener(null);
        }
    }

    private static void setTextOrGone(@Nullable TextView view, @Nullable String text) {
        if (view == null) {
            return;
        }
        boolean hasText = LangUtils.isNotEmpty(text);
        view.setText(hasText ? text : null);
        view.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }
}
