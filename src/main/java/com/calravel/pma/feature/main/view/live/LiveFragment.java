/*
 * Runs the live screen: a list of the current station group with a tab picker above it, a
 * background image scaled to fill the view, a toolbar header with a pledge button, and a banner
 * underwriting ad. LiveFragmentViewModel, obtained in onViewCreated, emits station groups,
 * progress flags and feed-refresh events. Each station group goes through refreshScreen, which
 * rebuilds the adapter, picks the start station and wires a NestedStationPickerController whose
 * callback, populateStation, stores the selection and refreshes ads and now-playing data. onResume
 * and onPause must stay paired: they add and remove the scheduler token, the now-playing request
 * and the underwriting observer. The pledge button builds donation titles from a resource array,
 * filtered by station data and telephony support, and routes the chosen title to a dialog or a
 * browser page.
 */
package com.calravel.pma.feature.main.view.live;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.annimon.stream.OptionalInt;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Supplier;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.app.Scheduler;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.databinding.FragmentLiveBinding;
import com.calravel.databinding.LayoutPledgeCenterImageBinding;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.app.navigation.NavUtils;
import com.calravel.pma.app.navigation.NavigationDatasource;
import com.calravel.pma.app.navigation.NavigationHelper;
import com.calravel.pma.feature.favorites.entity.FavoriteManger;
import com.calravel.pma.feature.main.interactor.DisplayFullWebViewUseCase;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.NestedStationPickerController;
import com.calravel.pma.feature.main.view.StreamPickerAdapter;
import com.calravel.pma.feature.player.view.PlayerControlFragment;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.data.Underwriting;
import com.calravel.utils.DialogUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

@AndroidEntryPoint
public class LiveFragment extends Hilt_LiveFragment {
    private static final String TAG = "LiveFragment";
    /**
     * Starts true but is always overwritten from a resource in onViewCreated, which runs before
     * onStart reads it to decide on periodic ad refreshing.
     */
    private boolean mShowLeaderboardOnLivePage = true;
    /**
     * True only when both AdWizz resource flags are set; either this flag or the previous one lets
     * reloadLeaderboard show the banner.
     */
    private boolean showAdWizzLeaderboard;
    public static boolean updateStationsTable;
    /**
     * Cached pledge menu titles, valid only for the station held in mStationItemsStation;
     * getStationItems rebuilds them when that station changes.
     */
    private ArrayList<CharSequence> mStationItems;
    private Station mStationItemsStation;
    /**
     * Station id passed in the fragment arguments, used once by selectStationIndexToShow, which
     * sets it back to null so later refreshes fall through to the other sources.
     */
    private Integer argsStationId;

    /**
     * Registered with the underwriting manager in onResume and removed in onPause; each update
     * reloads the banner without resetting image properties.
     */
    private final Observer leaderboardUpdObserver = (o, arg) -> refreshAdvertisementContent(false);
    /**
     * Id of the now-playing request; stays -1 until onResume or populateStation starts one, and
     * onPause hands it to stop.
     */
    private int npSrvReqId = -1;
    private FragmentLiveBinding vb;
    /**
     * Kept so the old adapter can be removed as a lifecycle observer before a new one replaces it.
     */
    private CurrentBadStationGroupAdapter stationGroupAdapter;
    private LiveFragmentViewModel vm;

    /**
     * Static token shared by every instance, registered with the default Scheduler in onResume and
     * unregistered in onPause.
     */
    @Deprecated
    public static final Object SCHEDULER_TOKEN = new Object();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Null when there is no arguments bundle; if a bundle exists without the key,
        // Bundle.getInt yields 0.
        argsStationId = arguments != null ? arguments.getInt("stationId") : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        vb = FragmentLiveBinding.inflate(inflater);
        return vb.getRoot();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        vb.stationGroupSwipeLayout.setNestedScrollingEnabled(true);
        // Pull-to-refresh asks the ViewModel to reload; the spinner is turned off through the
        // progress LiveData observed below.
        vb.stationGroupSwipeLayout.setOnRefreshListener(() -> vm.refreshScreen());

        setupBackgroundImage();

        // When auto-hide applies to this device type, any scroll gesture on the station list
        // collapses the player controls.
        if (isAutoHideEnabled()) {
            GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getActivity(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                            PlayerControlFragment.find(LiveFragment.this).collapse();
                            return true;
                        }
                    });
            vb.stationGroupView.setOnTouchListener((v, event) -> {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the list still scrolls normally.
                return false;
            });
        }

        mShowLeaderboardOnLivePage = Res.bool(R.bool.showLiveUnderwritingAd);
        showAdWizzLeaderboard = Res.bool(R.bool.streamMetadataAdWizz)
                && Res.bool(R.bool.streamMetadataAdWizzDisplayFixedTopBanner);

        // The ViewModel follows the fragment lifecycle, while its LiveData are observed with the
        // view lifecycle owner so the observers go away with the view.
        vm = new ViewModelProvider(this).get(LiveFragmentViewModel.class);
        getLifecycle().addObserver(vm);
        LifecycleOwner owner = getViewLifecycleOwner();
        vm.getStationGroupUpdates().observe(owner, this::refreshScreen);
        vm.getProgress().observe(owner, vb.stationGroupSwipeLayout::setRefreshing);
        // Feed-refresh events carry no data; refreshFeeds redraws with the latest station group.
        vm.getFeedsRefresh().observe(owner, this::refreshFeeds);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mShowLeaderboardOnLivePage) {
            scheduleUnderwritingRefreshing();
        }
        // Forces the RecyclerView found as the first child of the station list to rebind all items
        // when the favourites hack asks for it.
        if (FavoriteManger.hacks.shouldUpdateUiOnLiveFragment()) {
            View rv = vb.stationGroupView.getChildAt(0);
            if (rv instanceof RecyclerView) {
                RecyclerView.Adapter adapter = ((RecyclerView) rv).getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Scheduler.getDefault().register(SCHEDULER_TOKEN);
        Station station = getCurrentStation();
        // A now-playing request starts only in live mode with a selected station; otherwise
        // npSrvReqId keeps its previous value.
        if (App.getAudioService().isLiveMode()
                && station != null) {
            npSrvReqId = App.ctx().nowPlayingLiveData().start(station);
        }
        App.ctx().getUnderwritingManager().getUpdates().addObserver(leaderboardUpdObserver);
        // Refreshes immediately so the banner matches the current station without waiting for the
        // next update.
        refreshAdvertisementContent(false);
    }

    @Override
    public void onPause() {
        App.ctx().getUnderwritingManager().getUpdates().deleteObserver(leaderboardUpdObserver);
        Scheduler.getDefault().unregister(SCHEDULER_TOKEN);
        App.ctx().nowPlayingLiveData().stop(npSrvReqId);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupBackgroundImage();
        vb.stations.tabs.notifyDataSetChanged();
        // Rebuilds the adapter and tabs for the new configuration; the banner reload runs 100 ms
        // later through a Handler on the current thread's looper.
        setStationGroupAdapter(getModel().getStationGroup());
        vb.stationGroupView.updateCurrentStation();
        new Handler().postDelayed(() -> reloadLeaderboard(false), 100);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first stops items piling up when the menu is recreated; the action bar header
        // is rebuilt on every call.
        menu.clear();
        inflater.inflate(R.menu.live_menu, menu);
        initActionBar();
    }

    /**
     * Periodic callback from scheduleUnderwritingRefreshing; unlike the other ad refresh paths, it
     * resets the banner image properties.
     */
    protected void onRefreshAds() {
        refreshAdvertisementContent(true);
    }

    /**
     * An empty station list only shows a toast and leaves the screen unchanged; an
     * IndexOutOfBoundsException thrown by any step restarts the app.
     */
    void refreshScreen(@NonNull StationGroup stationGroup) {
        try {
            if (stationGroup.getStations().isEmpty()) {
                App.toast("Empty data");
                return;
            }
            setStationGroupAdapter(stationGroup);

            // Index into the whole group; the next lines map it to its first-level tab with
            // getParentIndexByChildIndex.
            int selectedStationIndex = selectStationIndexToShow(stationGroup);

            List<Station> tabStations = stationGroup.getFirstLevelStations();
            StreamPickerAdapter stationPickerAdapter = new StreamPickerAdapter(tabStations, true);
            // Tabs are hidden when there is only one first-level station.
            vb.stations.tabs.setVisibility(stationPickerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
            vb.stations.tabs.setDataAdapter(stationPickerAdapter, vb.stations.pageIndicator);

            int selectedTabIndex = stationGroup.getParentIndexByChildIndex(selectedStationIndex);

            Station toSelect = stationGroup.get(selectedStationIndex);
            vb.stations.tabs.setCurrentItem(selectedTabIndex);

            NestedStationPickerController stationPickerController =
                    new NestedStationPickerController(vb.stations.tabs, stationGroup, selectedStationIndex);
            // populateStation receives every station chosen through the controller.
            stationPickerController.setListener(this::populateStation);
            stationPickerController.performSelectStation(toSelect);

            vb.stationGroupView.updateCurrentView();
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "No stations data available, reload app");
            App.restart(requireContext());
        }
    }

    /**
     * The Unit value is ignored; nothing happens until a station group has been emitted.
     */
    private void refreshFeeds(Unit ignored) {
        StationGroup stationGroup = vm.getStationGroupUpdates().getValue();
        if (stationGroup != null) {
            refreshScreen(stationGroup);
        }
    }

    /**
     * Removes the old adapter's lifecycle observer before creating the new one, so only the
     * adapter on screen follows the view lifecycle.
     */
    private void setStationGroupAdapter(StationGroup stationGroup) {
        if (stationGroupAdapter != null) {
            getViewLifecycleOwner().getLifecycle().removeObserver(stationGroupAdapter);
        }
        stationGroupAdapter = new CurrentBadStationGroupAdapter(requireContext(), stationGroup);
        getViewLifecycleOwner().getLifecycle().addObserver(stationGroupAdapter);
        vb.stationGroupView.setAdapter(stationGroupAdapter);
    }

    @Override
    public void onDestroyView() {
        // Unhooks the adapter while the view lifecycle owner is still available.
        if (stationGroupAdapter != null) {
            getViewLifecycleOwner().getLifecycle().removeObserver(stationGroupAdapter);
        }
        super.onDestroyView();
    }

    /**
     * Returns without changes when there is no action bar; otherwise replaces the title with a
     * custom header holding the logo and a pledge button whose visibility comes from a resource.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutPledgeCenterImageBinding headerBinding = LayoutPledgeCenterImageBinding.inflate(getLayoutInflater());
        NavigationHelper.setupHeaderLogo(headerBinding.getRoot(), R.id.header_logo);
        headerBinding.pledgeImageView.setOnClickListener(v -> onPledgeClicked());

        boolean showPledge = getResources().getBoolean(R.bool.showPledgeButton);
        Ui.setDisplaying(headerBinding.pledgeImageView, showPledge);

        ((MainActivity) requireActivity()).setToolbarCustomView(headerBinding.getRoot(),
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_VERTICAL));

        PledgeIconViewModel iconViewModel = new ViewModelProvider(this).get(PledgeIconViewModel.class);
        // initActionBar runs each time the menu is created, so earlier observers for this owner
        // are removed and only the newest header receives the pledge icon colour.
        iconViewModel.getPledgeIconColorUpdates().removeObservers(getViewLifecycleOwner());
        iconViewModel.getPledgeIconColorUpdates().observe(getViewLifecycleOwner(),
                headerBinding.pledgeImageView::setColorFilter);
    }

    /**
     * A delay of zero or less disables refreshing; the same value is used as initial delay and
     * period, so 60000 gives a refresh after 60 s and then every 60 s.
     */
    private void scheduleUnderwritingRefreshing() {
        long refreshUnderwritingDelayMillis = getModel().getPrimaryStation().getRefreshUnderwritingDelayMillis();
        if (refreshUnderwritingDelayMillis > 0L) {
            Scheduler.getDefault().schedulePeriodically(this, this::onRefreshAds,
                    refreshUnderwritingDelayMillis, refreshUnderwritingDelayMillis);
        }
    }

    /**
     * Tries station ids in order: the one-shot argument id, the remembered live selection if
     * rememberLastSelectedStation is set, the stationToShow resource, then the settings station
     * id. Each id goes through getIndexById, ids giving -1 are dropped, the first remaining index
     * wins, and 0 is used if none match. The argument is cleared as soon as it is read, even when
     * its id is not in the group.
     */
    private int selectStationIndexToShow(StationGroup g) {
        return Stream.<Supplier<OptionalInt>>of(
                () -> Optional.ofNullable(argsStationId)
                        .mapToInt(Integer::intValue)
                        .executeIfPresent(id -> argsStationId = null),
                () -> Ctx.resBool(R.bool.rememberLastSelectedStation) ?
                        Optional.ofNullable(getModel().getLiveSelectedStation())
                                .mapToInt(Station::getId) : OptionalInt.empty(),
                () -> OptionalInt.of(Ctx.resInt(R.integer.stationToShow)),
                () -> OptionalInt.of(App.getSettings().getStationId())
        )
                .flatMapToInt(supplier -> supplier.get().stream())
                .map(g::getIndexById)
                .filter(i -> i > -1)
                .findFirst()
                .orElse(0);
    }

    /**
     * More than one title opens a list dialog; exactly one acts on it directly; none does nothing.
     */
    private void onPledgeClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.popup_station_title);
        builder.setIcon(R.drawable.ic_pledge);

        final String[] items = getStationItems().toArray(new String[getStationItems().size()]);
        if (items.length > 1) {
            builder.setItems(items, (dialog, item) -> {
                String donationLabel = getStationItems().get(item).toString();
                onDonationItemPressed(donationLabel);
            });
            builder.create().show();
        } else if (items.length != 0) {
            String donationLabel = getStationItems().get(0).toString();
            onDonationItemPressed(donationLabel);
        }
    }

    /**
     * Each donation entry is read as type, title, link. The loop does not stop at a match, so the
     * last entry whose title matches (ignoring case) supplies the link. The donation, phone,
     * member and visit titles then take priority over that link; any other title opens it in the
     * browser, even when it is null.
     */
    private void onDonationItemPressed(@NonNull String donationLabel) {
        String[][] donationsArray = getDonationArray();
        String possibleDonationLink = null;
        for (String[] aDonationsArray : donationsArray) {
            if (donationLabel.equalsIgnoreCase(aDonationsArray[1])) {
                //noinspection ConstantConditions
                possibleDonationLink = NavUtils.fixUrl(aDonationsArray[2]).orElse(null);
            }
        }
        if (donationLabel.equalsIgnoreCase(getString(R.string.popup_donation))) {
            DialogUtils.showDonationDialog(getCurrentStation(), getActivity());
        } else if (donationLabel.equalsIgnoreCase(getString(R.string.popup_donation_phone))) {
            DialogUtils.showDonationPhoneDialog(getCurrentStation(), getActivity());
        } else if (donationLabel.equalsIgnoreCase(getString(R.string.popup_member))) {
            showBrowser(getRenewalUrl());
        } else if (donationLabel.equalsIgnoreCase(getString(R.string.popup_visit))) {
            showBrowser(getVisitUrl());
        } else {
            showBrowser(possibleDonationLink);
        }
    }

    /**
     * Hands the link to the app router as browser navigation.
     */
    private static void showBrowser(String donationLink) {
        App.ctx().getNavigation().getRouter().navigate(NavigationDatasource.createBrowserNavigation(donationLink));
    }

    private String getRenewalUrl() {
        return NavUtils.getCurrentOrMainStationProp(getModel(), Station::getRenewalUrl);
    }

    private String getVisitUrl() {
        return NavUtils.getCurrentOrMainStationProp(getModel(), Station::getUrl);
    }

    /**
     * Rebuilt when there is no cache or the current station is a different object. Titles keep
     * resource order: sms_donation needs the station's SMS number and text plus telephony,
     * phone_donation needs a donation phone plus telephony, member_url, visit_url and link are
     * always kept, and other types are dropped.
     */
    @NotNull
    private ArrayList<CharSequence> getStationItems() {
        final PackageManager pm = getActivity().getPackageManager();
        final Station station = getCurrentStation();
        if (mStationItems == null || mStationItemsStation != station) {
            mStationItemsStation = station;
            mStationItems = new java.util.ArrayList<>();
            for (String[] aDonationsArray : getDonationArray()) {
                String type = aDonationsArray[0];
                String title = aDonationsArray[1];
                // True when the device reports the telephony feature; SMS and phone donations
                // depend on it.
                boolean not_stub = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

                if (type.equalsIgnoreCase("sms_donation") && station != null &&
                        LangUtils.isNotEmpty(station.getSmsDonationNumber()) &&
                        LangUtils.isNotEmpty(station.getSmsDonationText()) &&
                        not_stub) {
                    mStationItems.add(title);
                } else if (type.equalsIgnoreCase("phone_donation") && station != null &&
                        LangUtils.isNotEmpty(station.getDonationPhone()) &&
                        not_stub) {
                    mStationItems.add(title);
                } else if (type.equalsIgnoreCase("member_url")) {
                    mStationItems.add(title);
                } else if (type.equalsIgnoreCase("visit_url")) {
                    mStationItems.add(title);
                } else if (type.equalsIgnoreCase("link")) {
                    mStationItems.add(title);
                }
            }
        }
        return mStationItems;
    }

    private Station getCurrentStation() {
        return getModel().getLiveSelectedStation();
    }

    /**
     * @return donation entries, each one a string array
     */
    private String[][] getDonationArray() {
        // Each entry of donationArray is the id of a string array; entries with id 0 stay null in
        // the result, and the TypedArray is recycled before returning.
        final TypedArray typedArray = getResources().obtainTypedArray(R.array.donationArray);
        final int length = typedArray.length();
        final String[][] arrayFromTypedArray = new String[length][];
        for (int i = 0; i < length; i++) {
            final int resId = typedArray.getResourceId(i, 0);
            if (resId == 0) {
                continue;
            }
            arrayFromTypedArray[i] = getResources().getStringArray(resId);
        }
        typedArray.recycle();
        return arrayFromTypedArray;
    }

    /**
     * Shows the live banner underwriting, hiding the ad container when there is none.
     *
     * @param resetImageProps passed on to the underwriting ad view
     */
    private void reloadLeaderboard(boolean resetImageProps) {
        // Calls can arrive after the fragment is detached, such as the delayed call from
        // onConfigurationChanged; those are ignored.
        if (!isAdded()) {
            return;
        }
        if (mShowLeaderboardOnLivePage || showAdWizzLeaderboard) {
            Underwriting underwriting = App.ctx().getUnderwritingManager()
                    .getLiveBannerUnderwriting();
            // The ad container is shown only when a live banner underwriting exists.
            Ui.setDisplaying(vb.adContainer, underwriting != null);
            if (underwriting != null) {
                vb.underwritingAdView.setUnderwriting(underwriting, "Fixed_Top",
                        resetImageProps);
            }
        }
    }

    /**
     * Stores the selection in the model. A station missing from the ViewModel's group triggers a
     * full refresh instead. Pull-to-refresh stays on only when none of the station's live layouts
     * is fit-width, grid schedule or full web view.
     */
    private void populateStation(Station station) {
        getModel().setLiveSelectedStation(station);
        int index = vm.getStationGroup().getStations().indexOf(station);
        if (index == -1) {
            vm.refreshScreen();
            return;
        }

        List<StationLayout> layouts = App.ctx().model().getLiveStationLayouts(station);
        boolean enabled = Stream.of(layouts)
                .filter(it -> it.isFitWidth() || it.isGridSchedule()
                        || DisplayFullWebViewUseCase.INSTANCE.isFullWebView(it))
                .findFirst()
                .isEmpty();
        vb.stationGroupSwipeLayout.setEnabled(enabled);
        vb.stationGroupView.setSelectedStationPosition(index);
        CurrentBadStationGroupAdapter adapter = vb.stationGroupView.getAdapter();
        // The adapter is set by refreshScreen before the picker controller is created, so it
        // exists here.
        LangUtils.assertion(adapter != null, "adapter should be already initialized");
        int viewType = adapter.getItemViewType(index);
        // A schedule grid item reports the screen name "Schedule" to metrics.
        if (viewType == CurrentBadStationGroupAdapter.StationViewType.SINGLE_PBS_SCHEDULE_GRID.ordinal()) {
            App.ctx().metrics().setScreenName(getContext(), "Schedule");
        }

        refreshAdvertisementContent(false);
        Player player = App.getAudioService();
        // The now-playing request is switched to the current station unless on-demand playback has
        // started.
        if (!player.isOnDemandMode() || !player.isStarted()) {
            npSrvReqId = App.ctx().nowPlayingLiveData().checkAndSwitch(getCurrentStation(), npSrvReqId);
        }
    }

    /**
     * Does nothing without a current station; otherwise asks the manager to refresh the live
     * underwriting, then shows whatever banner it currently has.
     */
    private void refreshAdvertisementContent(boolean resetImageProps) {
        Station currentStation = getCurrentStation();
        if (currentStation == null) return;
        App.ctx().getUnderwritingManager().refreshLiveUnderwriting(currentStation);
        reloadLeaderboard(resetImageProps);
    }

    private void setupBackgroundImage() {
        final ImageView background = vb.background;
        background.setImageResource(R.drawable.bg_live_screen);
        // Posted so the view has been measured before its width and height are read.
        background.post(() -> {
            final Drawable d = background.getDrawable();
            final int w = background.getWidth();
            final int h = background.getHeight();
            final float fw = w;
            final float fh = h;
            final int picW = d.getIntrinsicWidth();
            final int picH = d.getIntrinsicHeight();
            final float scaleFactor;
            final float dx;
            // A picture wider than the view (by aspect ratio) is scaled to the view height and
            // centred horizontally. For example, a 1500x1500 picture in a 1000x2000 view gives
            // scale 2000/1500 and dx -500, cropping 500 px from each side. Otherwise it is scaled
            // to the width and anchored at the top: a 1000x1000 picture in a 2000x1000 view gets
            // scale 2 and its bottom half cropped.
            if ((float) picW / picH >= fw / fh) {
                scaleFactor = fh / picH;
                dx = (fw - picW * scaleFactor) / 2f;
            } else {
                scaleFactor = fw / picW;
                dx = 0f;
            }
            Matrix g = new Matrix();
            g.setScale(scaleFactor, scaleFactor);
            g.postTranslate(dx, 0);
            background.setImageMatrix(g);
        });
    }

    /**
     * The tablet resource flag decides which of the two auto-hide flags applies.
     */
    public static boolean isAutoHideEnabled() {
        boolean isTablet = Ctx.resBool(R.bool.isTablet);
        boolean autohideInTablet = Ctx.resBool(R.bool.allowScheduleAutohideInTablet);
        boolean autohideInPhone = Ctx.resBool(R.bool.allowScheduleAutohideInPhone);
        return isTablet && autohideInTablet || !isTablet && autohideInPhone;
    }
}
