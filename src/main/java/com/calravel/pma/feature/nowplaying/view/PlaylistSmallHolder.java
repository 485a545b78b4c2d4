/*
 * Compact list row showing the station's most recent song as "prefix + artist - track". It also
 * shows the current program name with a title prefix when that name is non-empty. Both views start
 * hidden, and update shows or hides them on each call, whatever the update code.
 */
package com.calravel.pma.feature.nowplaying.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.main.view.live.HolderContext;
import com.calravel.pma.feature.main.view.live.ListItem;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

public class PlaylistSmallHolder extends PlaylistHolder {

    private final TextView mTitleTextView;
    private final TextView mProgramTextView;
    private static final String TAG = "PlaylistSmallHolder";
    private final Context mContext;
    private final Station mStation;

    public PlaylistSmallHolder(ViewGroup parent, HolderContext context) {
        super(R.layout.item_live_playlist_small, parent);
        // Recycling is turned off, so the holder keeps its station.
        setIsRecyclable(false);
        mContext = itemView.getContext();
        mTitleTextView = Ui.findView(itemView, R.id.title);
        mProgramTextView = Ui.findView(itemView, R.id.programTextView);
        mTitleTextView.setSelected(true);
        mTitleTextView.setVisibility(View.GONE);
        mProgramTextView.setSelected(true);
        mProgramTextView.setVisibility(View.GONE);
        mStation = context.station;
    }

    @Override
    public void update(ListItem<StationLayout> item, int what) {
        SongInfo songInfo = PlaylistDatasource.getMostRecentSong(mStation.getId());
        if (PlaylistDatasource.isValidToShowInPlaylist(songInfo)) {
            // For artist "A" and track "T", this gives the program prefix followed by "A - T".
            String programName = mContext.getString(R.string.stationLayoutPlaylistProgramPrefix) + songInfo.getArtistName() + " - " + songInfo.getTrackName();
            mProgramTextView.setText(programName);
            mProgramTextView.setVisibility(View.VISIBLE);

            // The LiveData value may be null before any program name is set, and isNotEmpty guards
            // against that.
            String onAirTitle = App.ctx().nowPlaying().programName.getValue();
            if (LangUtils.isNotEmpty(onAirTitle)) {
                onAirTitle = mContext.getString(R.string.stationLayoutPlaylistTitlePrefix) + onAirTitle;
                mTitleTextView.setText(onAirTitle);
                mTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mTitleTextView.setVisibility(View.GONE);
            }
        } else {
            mProgramTextView.setVisibility(View.GONE);
            mTitleTextView.setVisibility(View.GONE);
        }
    }
}
