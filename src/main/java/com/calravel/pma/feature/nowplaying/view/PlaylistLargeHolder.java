/*
 * List row that shows the most recent song of the row's station in large form. update acts only on
 * code 1: it shows the row for a song the data source accepts, and collapses it otherwise. The
 * song fills four text lines through the station's template mapping when one is configured, or
 * through the default track layout when not. The cover and store links are set either way.
 */
package com.calravel.pma.feature.nowplaying.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.pma.feature.main.view.live.HolderContext;
import com.calravel.pma.feature.main.view.live.ListItem;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.presenter.PlaylistLargePresenter;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import java.util.Arrays;
import java.util.List;

public class PlaylistLargeHolder extends PlaylistHolder {

    private static final String TAG = "PlaylistLargeHolder";
    private final View mPlaylistView;
    private final Station mStation;
    private final PlaylistLargePresenter presenter;

    public PlaylistLargeHolder(ViewGroup parent, HolderContext context) {
        super(R.layout.item_live_playlist_large, parent);
        // Recycling is turned off, so this holder stays bound to its station.
        setIsRecyclable(false);
        mPlaylistView = Ui.findView(itemView, R.id.playlistView);
        mStation = context.station;
        presenter = new PlaylistLargePresenter(parent.getContext());
    }

    @Override
    public void update(ListItem<StationLayout> item, int what) {
        switch (what) {
            case 1:
                SongInfo songInfo = PlaylistDatasource.getMostRecentSong(mStation.getId());
                if (PlaylistDatasource.isValidToShowInPlaylist(songInfo)) {
                    mPlaylistView.setVisibility(View.VISIBLE);
                    // Setting the height to WRAP_CONTENT on show and to 0 on hide keeps a hidden
                    // row from taking space.
                    mPlaylistView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    updateLargePlaylistView(itemView, songInfo);
                } else {
                    mPlaylistView.setVisibility(View.GONE);
                    mPlaylistView.getLayoutParams().height = 0;
                }
                break;
        }
    }

    private void updateLargePlaylistView(final View root, SongInfo songInfo) {
        TextView text1 = (TextView) root.findViewById(R.id.text1);
        TextView text2 = (TextView) root.findViewById(R.id.text2);
        TextView text3 = (TextView) root.findViewById(R.id.text3);
        TextView text4 = (TextView) root.findViewById(R.id.text4);
        List<TextView> list = Arrays.asList(text1, text2, text3, text4);
        // Passing four as the line count means a configured mapping yields exactly four strings,
        // one per text view.
        String[] result = presenter.applyTemplateMapping(songInfo, list.size(), mStation);
        // An empty result means the station has no templates, so the fixed layout is used.
        if (result.length > 0) {
            PlaylistViewHelper.updateTrackInfoWithText(list, result);
        } else {
            PlaylistViewHelper.updateTrackInfo(text1, text2, text3, text4, songInfo,
                    root.getResources().getBoolean(R.bool.isTablet));
        }
        PlaylistViewHelper.updateCover((ImageView) root.findViewById(R.id.iconImageView), songInfo);

        TextView itunesTextView = (TextView) root.findViewById(R.id.itunesTextView);
        TextView amazonTextView = (TextView) root.findViewById(R.id.amazonTextView);
        TextView arkivTextView = (TextView) root.findViewById(R.id.arkivTextView);
        PlaylistViewHelper.updateStoreLinks(itunesTextView, amazonTextView, arkivTextView, songInfo);
    }
}
