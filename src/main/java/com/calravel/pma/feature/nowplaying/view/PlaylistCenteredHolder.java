/*
 * Shows the latest song of the holder's station in the centred layout. update reads the song from
 * PlaylistDatasource. If the song may be shown, the holder fills four text lines, the covers, the
 * on-air program line and the store links; otherwise the whole playlist view collapses. The
 * station is taken from the HolderContext at construction and stays fixed for the holder's life.
 */
package com.calravel.pma.feature.nowplaying.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.calravel.databinding.ItemLivePlaylistCenteredBinding;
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
 * The song playing centred over its cover: the cover, the lines of the song, the program on air
 * and the links to buy the song; hidden while no song is known.
 */
public class PlaylistCenteredHolder extends PlaylistHolder {

    private static final String TAG = "PlaylistCenteredHolder";
    private final ItemLivePlaylistCenteredBinding vb;
    private final Station mStation;
    private final PlaylistLargePresenter presenter;

    public PlaylistCenteredHolder(ViewGroup parent, HolderContext context) {
        super(R.layout.item_live_playlist_centered, parent);
        // Marked not recyclable, so the RecyclerView does not return this holder to its pool for
        // reuse by another position.
        setIsRecyclable(false);
        vb = ItemLivePlaylistCenteredBinding.bind(itemView);
        mStation = context.station;
        presenter = new PlaylistLargePresenter(parent.getContext());
    }

    @Override
    public void update(ListItem<StationLayout> item, int what) {
        // The item and what arguments are not used; the song is looked up afresh by station id on
        // every update.
        SongInfo songInfo = PlaylistDatasource.getMostRecentSong(mStation.getId());
        if (PlaylistDatasource.isValidToShowInPlaylist(songInfo)) {
            vb.playlistView.setVisibility(View.VISIBLE);
            vb.playlistView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            updateCenteredPlaylistView(songInfo);
        } else {
            // Height is changed together with visibility: 0 while hidden and WRAP_CONTENT when
            // shown again, so the row's size follows whether a song is displayed.
            vb.playlistView.setVisibility(View.GONE);
            vb.playlistView.getLayoutParams().height = 0;
        }
    }

    private void updateCenteredPlaylistView(SongInfo songInfo) {
        List<TextView> list = Arrays.asList(vb.text1, vb.text2, vb.text3, vb.text4);
        // Asks for at most as many lines as there are text views (four). An empty array means no
        // template applies, so the fixed track, artist and album layout is used instead, with the
        // fourth line filled only on tablets.
        String[] result = presenter.applyTemplateMapping(songInfo, list.size(), mStation);
        if (result.length > 0) {
            PlaylistViewHelper.updateTrackInfoWithText(list, result);
        } else {
            PlaylistViewHelper.updateTrackInfo(vb.text1, vb.text2, vb.text3, vb.text4, songInfo,
                    itemView.getResources().getBoolean(R.bool.isTablet));
        }
        PlaylistViewHelper.updateCover(vb.iconImageView, songInfo);
        // The same cover is loaded into both the small icon and the full background image.
        PlaylistViewHelper.updateCover(vb.background, songInfo);

        // The program name comes from the app-wide now-playing state rather than from the song or
        // from this holder's station.
        String onAirTitle = App.ctx().nowPlaying().programName.getValue();
        if (LangUtils.isNotEmpty(onAirTitle)) {
            // The resource prefix is joined directly to the program name, with no separator added
            // here.
            vb.additionalText.setText(itemView.getContext().getString(R.string.stationLayoutPlaylistTitlePrefix) + onAirTitle);
            vb.additionalText.setVisibility(View.VISIBLE);
        } else {
            vb.additionalText.setVisibility(View.GONE);
        }

        PlaylistViewHelper.updateStoreLinks(vb.itunesTextView, vb.amazonTextView, vb.arkivTextView, songInfo);
    }
}
