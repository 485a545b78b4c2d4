/*
 * Collapsed now-playing bar with an "on air" title line above the now-playing text. While its
 * window is visible, it observes the shared program-name LiveData. Each new name is written as the
 * now-playing text, and the title line is recomputed from the player mode and live station.
 * getOnAirTitle is static so the title can be built without an instance.
 */
package com.calravel.pma.feature.nowplaying.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.rbm.data.Station;

public class NowPlayingSmallView extends LinearLayout {

    private static final String TAG = "NowPlayingSmallView";

    private TextView mNowPlayingTextView;
    private TextView mNowPlayingTitleTextView;
    private OnProgramNameChangeListner mOnProgramNameChangedListener;

    public NowPlayingSmallView(Context context) {
        super(context);
        init();
    }

    public NowPlayingSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NowPlayingSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflates the collapsed layout directly into this LinearLayout, so the views are found on
        // this.
        inflate(getContext(), R.layout.player__now_playing_collapsed, this);
        mNowPlayingTextView = Ui.find(this, R.id.nowPlayingTextView);
        mNowPlayingTitleTextView = Ui.find(this, R.id.onAirNowTextView);
        mOnProgramNameChangedListener = new OnProgramNameChangeListner();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Skips LiveData registration in the layout editor preview.
        if (isInEditMode()) return;
        switch (visibility) {
            case View.VISIBLE:
                App.ctx().nowPlaying().programName.observeForever(mOnProgramNameChangedListener);
                break;

            case View.GONE:
                App.ctx().nowPlaying().programName.removeObserver(mOnProgramNameChangedListener);
                break;
        }
    }

    void setNowPlayingTitleText(String text) {
        // An empty or null title hides the title view; its old text is left as is.
        boolean showTitleText = LangUtils.isNotEmpty(text);
        if (showTitleText) {
            mNowPlayingTitleTextView.setText(text);
        }
        Ui.setDisplaying(mNowPlayingTitleTextView, showTitleText);
    }

    void setNowPlayingText(CharSequence text) {
        // The title is recomputed on every text change, so it follows switches between live and
        // on-demand.
        updateOnAirTitle();
        mNowPlayingTextView.setText(text);
    }

    private void updateOnAirTitle() {
        String title = getOnAirTitle();
        setNowPlayingTitleText(title);
    }

    public static String getOnAirTitle() {
        String title;
        if (App.getAudioService().isLiveMode()) {
            Station station = NowPlayingService.identifyLiveStation();

            // A "PBSSchedule" live source, ignoring case, uses the TV on-air text with the station
            // name formatted in. An empty resource string gives an empty title, which hides the
            // view.
            if (station != null && "PBSSchedule".equalsIgnoreCase(station.getScheduleLiveSource())) {
                String value = Res.str(R.string.tv_station_on_air_text);
                title = LangUtils.isNotEmpty(value)
                        ? String.format(value, Strings.nullToEmpty(station.getName()))
                        : "";
            } else {
                // Other live sources use the radio on-air text, with the station name or "" when
                // the name or station is null.
                title = station != null
                        ? Res.str(R.string.radio_station_on_air_text, station.getName() != null ? station.getName() : "")
                        : Res.str(R.string.radio_station_on_air_text, "");
            }
        } else {
            title = Res.str(R.string.nowplaying_ondemand_title);
        }
        return title;
    }

    private class OnProgramNameChangeListner implements Observer<String> {
        @Override
        public void onChanged(String title) {
            setNowPlayingText(title);
        }
    }
}
