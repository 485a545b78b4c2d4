/*
 * Shows the latest song of the holder's station in the large playlist layout, cut down to two text
 * lines and the cover. update decides visibility from PlaylistDatasource. The two lines come from
 * the presenter's template mapping, or, when that yields nothing, from the song's track and
 * artist. The store links are hidden once at construction and stay hidden, since this holder never
 * calls the store-link helper.
 */
package com.calravel.pma.feature.nowplaying.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.databinding.ItemLivePlaylistLargeBinding;
import com.calravel.pma.feature.main.view.live.HolderContext;
import com.calravel.pma.feature.main.view.live.ListItem;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.presenter.PlaylistLargePresenter;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import java.util.Arrays;
import java.util.List;

/**
 * The song playing in the large playlist's row, shorter: the cover and two lines (the track and
 * the artist, or the station's template in two lines), without the album and the store links;
 * hidden while no song is known.
 */
public class PlaylistMediumHolder extends PlaylistHolder {

    private static final String TAG = "PlaylistMediumHolder";
    private final ItemLivePlaylistLargeBinding vb;
    private final Station mStation;
    private final PlaylistLargePresenter presenter;

    public PlaylistMediumHolder(ViewGroup parent, HolderContext context) {
        super(R.layout.item_live_playlist_large, parent);
        setIsRecyclable(false);
        vb = ItemLivePlaylistLargeBinding.bind(itemView);
        mStation = context.station;
        presenter = new PlaylistLargePresenter(parent.getContext());
        vb.itunesTextView.setVisibility(View.GONE);
        vb.amazonTextView.setVisibility(View.GONE);
        vb.arkivTextView.setVisibility(View.GONE);
    }

    @Override
    public void update(ListItem<StationLayout> item, int what) {
        SongInfo songInfo = PlaylistDatasource.getMostRecentSong(mStation.getId());
        if (PlaylistDatasource.isValidToShowInPlaylist(songInfo)) {
            vb.playlistView.setVisibility(View.VISIBLE);
            vb.playlistView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            updateMediumPlaylistView(songInfo);
        } else {
            vb.playlistView.setVisibility(View.GONE);
            vb.playlistView.getLayoutParams().height = 0;
        }
    }

    private void updateMediumPlaylistView(SongInfo songInfo) {
        List<TextView> list = Arrays.asList(vb.text1, vb.text2);
        // Asks for two lines. updateTrackInfoWithText walks only the views, so any template line
        // past the second is dropped.
        String[] result = presenter.applyTemplateMapping(songInfo, list.size(), mStation);
        if (result.length > 0) {
            PlaylistViewHelper.updateTrackInfoWithText(list, result);
        } else {
            // The fallback writes the album into text3 and leaves text4 out (null, not tablet).
            // text3 is hidden just below anyway, so only the track and the artist remain.
            PlaylistViewHelper.updateTrackInfo(vb.text1, vb.text2, vb.text3, null, songInfo, false);
        }
        // two lines only
        vb.text3.setVisibility(View.GONE);
        // text4 is checked for null because the binding may lack that view, while text3 is hidden
        // without a check.
        if (vb.text4 != null) {
            vb.text4.setVisibility(View.GONE);
        }
        PlaylistViewHelper.updateCover(vb.iconImageView, songInfo);
    }
}
