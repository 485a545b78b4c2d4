/*
 * Expanded now-playing panel that switches between three areas: the live schedule table, the live
 * program pane and the on-demand text. While its window is visible, it registers a player callback
 * and observers on the shared program-name and current-song LiveData. It removes them when the
 * window becomes GONE. Player mode switches lead to onLive or onOnDemand, then to
 * updateVisibility, and to setupSchedule when the schedule is shown. Schedule colours come from
 * the station configuration obtained through the Hilt entry point Injection.
 */
package com.calravel.pma.feature.nowplaying.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.annimon.stream.Objects;
import com.calravel.App;
import com.calravel.commons.android.util.Ui;
import com.calravel.databinding.PlayerNowPlayingExpandedBinding;
import com.calravel.pma.feature.main.enitity.Configuration;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.service.ProgramDataProvider;

import dagger.hilt.android.EntryPointAccessors;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

public class NowPlayingLargeView extends FrameLayout {

    /**
     * Used to turn the rewind shift, given in seconds, into whole minutes.
     */
    public static final int SECONDS_IN_MINUTE = 60;
    private static final String TAG = "NowPlayingLargeView";
    private PlayerNowPlayingExpandedBinding vb;
    private Player.Callback mAudioServiceCallback;
    private Observer<SongInfo> mOnCurrentSongChangedListener;
    private Observer<String> mOnProgramNameChangedListener;
    /**
     * The station the schedule table was last built for; a repeat call for an equal station does
     * nothing.
     */
    private Station mStation;

    public NowPlayingLargeView(Context context) {
        super(context);
        init(context);
    }

    public NowPlayingLargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NowPlayingLargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The listeners are created once so the same instances can later be passed to removeCallback
     * and removeObserver.
     */
    private void init(Context context) {
        vb = PlayerNowPlayingExpandedBinding.inflate(LayoutInflater.from(context), this);
        // Selecting the text views lets marquee ellipsizing scroll.
        vb.programName.setSelected(true);
        vb.programPeriod.setSelected(true);
        this.mAudioServiceCallback = new AudioServiceCallback();
        this.mOnProgramNameChangedListener = new OnProgramNameChangeListener();
        this.mOnCurrentSongChangedListener = new OnCurrentSongChangeListener();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case View.VISIBLE:
                if (App.getAudioService() != null) {
                    App.getAudioService().addCallback(mAudioServiceCallback);
                }
                App.ctx().nowPlaying().programName.observeForever(mOnProgramNameChangedListener);
                App.ctx().nowPlaying().currentSong.observeForever(mOnCurrentSongChangedListener);
                break;

            case View.GONE:
                if (App.getAudioService() != null) {
                    App.getAudioService().removeCallback(mAudioServiceCallback);
                }
                App.ctx().nowPlaying().programName.removeObserver(mOnProgramNameChangedListener);
                App.ctx().nowPlaying().currentSong.removeObserver(mOnCurrentSongChangedListener);
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int newVisibility) {
        super.onVisibilityChanged(changedView, newVisibility);
        switch (newVisibility) {
            case View.VISIBLE:
                if (App.getAudioService() != null) {
                    updateVisibility(App.getAudioService().isLiveMode());
                }
                break;

            case View.INVISIBLE:
                break;

            case View.GONE:
                break;

            default:
                Log.wtf(TAG, "onVisibilityChanged: " + newVisibility);
                break;
        }
    }

    /**
     * For a new station, this builds a fresh adapter, applies the station's timeline colours to
     * the header, installs the adapter and scrolls to the current time.
     */
    void setupSchedule(Station station) {
        if (Objects.equals(station, mStation)) {
            return;
        }
        mStation = station;
        TableAdapter adapter = new TableAdapter(vb.scheduleView, station,
                new ProgramDataProvider(App.getStationsService()));

        Injection injection = EntryPointAccessors.fromApplication(getContext(), Injection.class);
        ConfigurationRepo configurationRepo = injection.getConfigurationRepo();
        Configuration newConfiguration =
                configurationRepo.getConfigurationForStation(station.getId());

        TableHeader tableHeader = vb.scheduleView.getHeader();
        tableHeader.setBackgroundColor(newConfiguration.getNowPlayingScheduleTimelineBgColor());
        tableHeader.setScaleColor(newConfiguration.getNowPlayingScheduleTimelineScaleColor());
        tableHeader.setTextColor(newConfiguration.getNowPlayingScheduleTimelineTextColor());
        tableHeader.setPointerColor(newConfiguration.getNowPlayingScheduleTimelineCurrTimeMarkerColor());

        vb.scheduleView.setAdapter(adapter);

        // Forces a first layout of the table only if it has not been initialized yet.
        if (!vb.scheduleView.isInitialized()) {
            vb.scheduleView.invalidateTable();
        }

        vb.scheduleView.scrollToCurrentPosition();

        /* Nudge the table left in small steps and redraw it after each one */
        Observable.intervalRange(0, 20, 0, 100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(l -> {
            vb.scheduleView.post(() -> vb.scheduleView.scrollBy(-20, 0));
            vb.scheduleView.postInvalidate();
        });
    }

    /**
     * Runs updateVisibility first, then overrides the schedule's visibility. The schedule stays
     * only if the schedule view is enabled and the live source is neither null nor "None",
     * ignoring case.
     */
    void onLive() {
        updateVisibility(true);

        /* Check if schedule data source set? [Schedule Data Source = None] */
        String liveScheduleSource = NowPlayingService.identifyLiveStation().getScheduleLiveSource();
        boolean scheduleAvailable = liveScheduleSource != null && !liveScheduleSource.equalsIgnoreCase("None");
        boolean needShowSchedule = NowPlayingService.isScheduleViewShowing() && scheduleAvailable;
        Ui.setDisplaying(vb.scheduleView, needShowSchedule);
    }

    /**
     * A null segment leaves the previous on-demand text in place.
     */
    void onOnDemand(Segment segment) {
        if (segment != null) {
            setNowPlayingText(segment.getTitle());
        }
        updateVisibility(false);
    }

    /**
     * Live with the program panel enabled shows the program pane; live without it shows the
     * schedule. Not live shows only the on-demand text.
     */
    void updateVisibility(boolean live) {
        boolean isProgramEnabled = NowPlayingService.isProgramPanelEnabled();
        boolean isShowSchedule = live && !isProgramEnabled;
        boolean isShowProgram = live && isProgramEnabled;

        Ui.setDisplaying(vb.scheduleView, isShowSchedule);
        Ui.setDisplaying(vb.nowPlayingProgramPane, isShowProgram);
        Ui.setDisplaying(vb.onDemandPlayingTextView, !live);
        if (isShowSchedule) {
            setupSchedule(NowPlayingService.identifyLiveStation());
        }
    }

    void setNowPlayingText(CharSequence text) {
        vb.onDemandPlayingTextView.setText(text);
    }

    void setNowPlayingTextLive(CharSequence text) {
        vb.programName.setText(text);
    }

    private class AudioServiceCallback implements Player.Callback {

        @Override
        public void onSwitchToLive(Station station) {
            onLive();
        }

        @Override
        public void onSwitchToOnDemand(Segment segment) {
            onOnDemand(segment);
        }

        @Override
        public void onSgRewindShiftChanged(int shift) {
            // Integer division drops the remainder, so a shift of 150 seconds gives 2 minutes.
            vb.scheduleView.setShiftCurrentTimeMinutes(shift / SECONDS_IN_MINUTE);
        }
    }

    private class OnProgramNameChangeListener implements Observer<String> {
        @Override
        public void onChanged(String title) {
            if (App.getAudioService().isLiveMode()) {
                setNowPlayingTextLive(title);
            } else {
                setNowPlayingText(title);
            }
        }
    }

    private class OnCurrentSongChangeListener implements Observer<SongInfo> {
        @Override
        public void onChanged(SongInfo songInfo) {
            String programName = songInfo == null ? "" : songInfo.getProgramName();
            vb.programName.setText(programName);

            String programPeriod = songInfo != null ? songInfo.getProgramPeriod() : "";
            vb.programPeriod.setText(programPeriod);
        }
    }

    /**
     * Resolved from the application in setupSchedule to reach the configuration repository.
     */
    interface Injection {
        ConfigurationRepo getConfigurationRepo();
    }
}
