/*
 * Horizontal, scrollable strip of share buttons for the audio player. While the panel is visible
 * it listens to the app's audio service. Each time playback switches between live and on-demand,
 * it re-reads the current station and segment and rebuilds the button row in the order given by
 * the share resource list. Clicks route to ShareMethods with the stored station and segment. In
 * live mode, the email button may first ask whether to share now or once a bookmark is ready. The
 * listener is unregistered when the panel becomes GONE or leaves the window.
 */
package com.calravel.pma.feature.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.R;
import com.calravel.databinding.ViewSharePanelBinding;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SharePanel extends HorizontalScrollView implements View.OnClickListener {
    private static final String TAG = "SharePanel";
    /**
     * The button views are created once by inflation and reused. updateSharePanel detaches and
     * re-adds them rather than creating new ones.
     */
    private final ImageButton facebookButton;
    private final ImageButton twitterButton;
    private final ImageButton bookmarkButton;
    private final ImageButton emailButton;
    private final View messageButton;
    private final ImageButton shareButton;
    /**
     * Set either by the public setters or by refreshData, which overwrites both from the audio
     * service.
     */
    private Station mStation;
    private Segment mSegment;
    /**
     * One listener instance is kept so the same object can be both added to and removed from the
     * audio service.
     */
    private final Player.Callback audioServiceCallback;
    /**
     * Parent that updateSharePanel fills with the buttons for the currently allowed share types.
     */
    private LinearLayout shareIconContainer;

    public SharePanel(Context context) {
        this(context, null);
    }

    public SharePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view, so the binding below can look up the button views
        // from it.
        inflate(context, R.layout.view_share_panel, this);
        ViewSharePanelBinding binding = ViewSharePanelBinding.bind(this);
        shareIconContainer = binding.shareIconContainer;
        facebookButton = binding.facebookButton;
        twitterButton = binding.twitterButton;
        bookmarkButton = binding.bookmarkButton;
        emailButton = binding.emailButton;
        messageButton = binding.messageButton;
        shareButton = binding.shareButton;
        audioServiceCallback = new AudioServiceListener();
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) getChildAt(0);
            // When the content fits, the original gravity, including any horizontal centering,
            // stays untouched.
            if (vg.getMeasuredWidth() <= getMeasuredWidth()) return;

            // Content wider than the panel: drop horizontal centering so it can scroll from the start
            LayoutParams lp = (LayoutParams) vg.getLayoutParams();
            // The horizontal-centre bits are masked out of gravity and the other bits are kept.
            // Setting new layout params triggers a new layout pass.
            vg.setLayoutParams(new LayoutParams(lp.width, lp.height, lp.gravity & ~Gravity.CENTER_HORIZONTAL));
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also runs when an ancestor's visibility changes. INVISIBLE falls
        // through both cases, so the callback stays registered.
        switch (visibility) {
            case View.GONE:
                App.getAudioService().removeCallback(audioServiceCallback);
                break;
            case View.VISIBLE:
                Log.d(TAG, "onVisibilityChanged() called with: visibility = [" + visibility + "]");
                App.getAudioService().addCallback(audioServiceCallback);
                // Pulls fresh state right away, because no callback fires for changes made while
                // the panel was hidden.
                refreshData();
                break;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here keeps the application-wide audio service from holding on to a
        // detached panel.
        App.getAudioService().removeCallback(audioServiceCallback);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.facebookButton:
                onFacebookButtonClick();
                break;
            case R.id.twitterButton:
                onTwitterButtonClick();
                break;
            case R.id.bookmarkButton:
                onBookmarkButtonClick();
                break;
            case R.id.messageButton:
                onMessageBtnClick();
                break;
            case R.id.emailButton:
                onEmailButtonClick();
                break;
            case R.id.shareButton:
                onGenericShareBtnClick();
                break;
            default:
                LogUtils.e(TAG, "Unexpected Id");
        }
    }

    /**
     * Replaces any station or segment given through the setters with the audio service's current
     * values, then rebuilds the buttons.
     */
    public void refreshData() {
        mStation = App.getAudioService().getStation();
        mSegment = App.getAudioService().getSegment();

        updateSharePanel();
    }

    public void setStation(Station station) {
        this.mStation = station;
    }

    public void setSegment(Segment segment) {
        this.mSegment = segment;
    }

    public void updateSharePanel() {
        // In live mode no segment is passed, so loadItems never drops the bookmark entry for news
        // segments; bookmarkability is checked separately below.
        Segment segment = App.getAudioService().isLiveMode()
                ? null
                : mSegment;
        ArrayList<ShareDialogHelper.ShareItem> items = ShareUtils.loadItems(getContext(), segment);
        // Removing first is required: the same button instances are re-added, and adding a view
        // that still has a parent throws IllegalStateException.
        shareIconContainer.removeAllViews();
        for (ShareDialogHelper.ShareItem item : items) {
            switch (item.shareType) {
                case BOOKMARK_TYPE:
                    // Even when listed in resources, the bookmark button appears only if the
                    // current program allows bookmarks.
                    if (isCurrentProgramBookmarkable())
                        shareIconContainer.addView(bookmarkButton);
                    break;
                case EMAIL_TYPE:
                    shareIconContainer.addView(emailButton);
                    break;
                case FACEBOOK_TYPE:
                    shareIconContainer.addView(facebookButton);
                    break;
                case TWITTER_TYPE:
                    shareIconContainer.addView(twitterButton);
                    break;

                case SMS_TYPE:
                    shareIconContainer.addView(messageButton);
                    break;
                case GENERIC_TYPE:
                    shareIconContainer.addView(shareButton);
                    break;
                default:
                    LogUtils.e(TAG, "Unknown share shareItem: " + item);
                    break;
            }
        }
        // Centres the scroll position when the row is wider than the panel. Example: a 600 px row
        // in a 400 px panel scrolls to 100. The widths are from the last layout pass, not the
        // contents just added.
        if(shareIconContainer.getWidth() > getWidth())
        smoothScrollTo((shareIconContainer.getWidth()-getWidth())/2, 0);
    }

    private boolean isCurrentProgramBookmarkable() {
        // Returns false when no current program can be found.
        return getCurrentProgram()
                .mapToBoolean(Program::isBookmarkable)
                .orElse(false);
    }

    private Optional<Program> getCurrentProgram() {
        if (App.getAudioService().isLiveMode()) {
            // Exceptional turns an exception from loading the station's current program into an
            // empty result. The app's cached live program is then used as a fallback, which may
            // itself be empty.
            return Exceptional.of(() -> NowPlayingService.loadCurrentProgram(App.getAudioService().getStation()))
                    .getOptional()
                    .map(Program.class::cast)
                    .or(() -> Optional.ofNullable(App.ctx().nowPlaying().currentLiveProgram));
        }
        // On demand, the program comes from the playing segment. The result is empty when there is
        // no segment or when the segment is a news feed.
        return Optional.ofNullable(App.getAudioService().getSegment())
                .filterNot(Segment::isNewsFeed)
                .map(Segment::getProgram);
    }

    private void onBookmarkButtonClick() {
        Context c = getContext();
        // Falls back to the primary station when no station has been set or refreshed yet.
        Station station = (mStation != null) ? mStation : getPrimaryStation();
        // Live mode bookmarks by the audio service's time-to-live, narrowed to int. On-demand mode
        // bookmarks the stored segment.
        if (App.getAudioService().isLiveMode())
            ShareBookmark.shareThroughBookmark(c, station.getId(), (int)App.getAudioService().getTimeToLive(), App.getStationsService());
        else
            ShareBookmark.shareThroughBookmark(c, station.getId(), mSegment, App.getStationsService());

    }

    private void onFacebookButtonClick() {
        ShareMethods.FACEBOOK.shareFromPlayer(getContext(), mStation, mSegment);
    }

    private void onTwitterButtonClick() {
        ShareMethods.TWITTER.shareFromPlayer(getContext(), mStation, mSegment);
    }

    private void onEmailButtonClick() {
        // Three paths: live with a bookmarkable program asks the user first; live otherwise shares
        // at once; on-demand uses the on-demand email share.
        if (App.getAudioService().isLiveMode()) {
            if (isCurrentProgramBookmarkable()) {
                showEmailPopup();
            } else {
                shareEmailImmediately();
            }
        } else {
            ShareMethods.EMAIL.shareOnDemand(getContext(), mStation, mSegment);
        }
    }

    private void onMessageBtnClick() {
        ShareMethods.SMS.shareFromPlayer(getContext(), mStation, mSegment);
    }

    private void shareEmailImmediately() {
        ShareMethods.EMAIL.shareFromPlayer(getContext(), mStation, mSegment);
    }


    private void onGenericShareBtnClick() {
        ShareMethods.GENERIC.shareFromPlayer(getContext(), mStation, mSegment);
    }

    private void showEmailPopup() {
        // Re-resolves the program, which repeats the live lookup, and shows nothing if none is
        // found.
        getCurrentProgram().ifPresent(this::showPopup);
    }

    private void showPopup(Program program) {
        Context c = getContext();
        // The empty-string default is used only for the dialog labels. The raw title is still
        // passed on when sharing.
        String programName = Strings.nullToEmpty(program.getTitle());
        // The click lambdas cannot change a local int, so the chosen row lives in this holder. It
        // starts at 0 to match the preselected first option.
        final AtomicInteger selectedIndex = new AtomicInteger(0);
        new AlertDialog.Builder(c)
                .setTitle(c.getString(R.string.share_program_select_sharing))
                .setSingleChoiceItems(
                        new CharSequence[]{
                                c.getString(R.string.share_program_immediately, programName),
                                c.getString(R.string.share_program_as_soon_as_ready, programName)
                        }, 0, (di, i) -> selectedIndex.set(i))
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(getContext().getString(R.string.share_program_share), (di, i) -> {
                    // Index 0 emails the live audio right away, using the station's most recent
                    // playlist song and the program's title and URL. Index 1 opens the bookmark
                    // screen, which shares once the bookmark is ready.
                    switch (selectedIndex.get()) {
                        case 0:
                            ShareMethods.EMAIL.shareLiveAudio(
                                    getContext(),
                                    mStation,
                                    PlaylistDatasource.getMostRecentSong(mStation.getId()),
                                    program.getTitle(),
                                    program.getUrl());
                            break;
                        case 1:
                            ShareBookmarkActivity.start(c, mStation.getId());
                            break;
                        default:
                            Log.wtf(TAG, "Selected item does not exist");
                    }
                }).show();
    }

    /**
     * Rebuilds the panel whenever playback switches mode. The station or segment passed in is
     * ignored, and refreshData reads them from the audio service.
     */
    class AudioServiceListener implements Player.Callback {

        @Override
        public void onSwitchToLive(Station station) {refreshData();}

        @Override
        public void onSwitchToOnDemand(Segment segment) {refreshData();}
    }

    private static Station getPrimaryStation() {
        return App.ctx().model().getPrimaryStation();
    }
}
