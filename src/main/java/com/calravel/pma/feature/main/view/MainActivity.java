/*
 * Hosts the main screen: a toolbar, a left drawer holding MenuFragment, and content that a
 * navigator swaps in. onCreate wires the drawer toggle, the home button and the navigator, runs
 * startup checks (streams notice, update check, rate-app prompt, migration) and subscribes to
 * view-model events that open dialogs. The home button runs whichever Runnable is stored in
 * onNavigationIconClickListener, and NavigationIssue switches it between toggling the drawer and
 * going back on certain sub-screens. Back presses go first to NavigationIssue, then close the
 * drawer, ask for a second press on the live screen, or return to the live screen.
 */
package com.calravel.pma.feature.main.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.funx.Funx;
import com.calravel.databinding.ActivityMainBinding;
import com.calravel.model.StationUtils;
import com.calravel.pma.app.navigation.AppNavigator;
import com.calravel.pma.app.navigation.NavUtils;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.app.navigation.NavigationRequests;
import com.calravel.pma.app.navigation.PmaMainNavigator;
import com.calravel.pma.feature.favorites.view.FavoriteSettingFragment;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.pma.feature.tutorial.interactor.ShouldShowTutorialUseCase;
import com.calravel.pma.feature.tutorial.view.TutorialActivity;
import com.calravel.pra.app.notifications.NotificationSettings;
import com.calravel.pra.migration.app.MigrationHelper;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.utils.DialogUtils;
import com.calravel.utils.UpdateChecker;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public class MainActivity extends Hilt_MainActivity {
    /**
     * Intent extra key whose Bundle value handleStartingIntent reads and passes to
     * CloudMessagingNotificationHelper.
     */
    public static final String EXTRA_STARTER_DATA = App.keys.extra("STARTER_DATA");
    /**
     * Upper bound for the stored rate-dialog counter. Both show checks stop once the counter
     * reaches it, and disableRateDialog sets the counter to this value; validateRateAppDialog
     * resets it to 0 only when the version name changes.
     */
    private static final int RATE_DIALOG_MAX_SHOW_COUNT = 2;
    private static final String TAG = "MainActivity";
    public MenuFragment menuFragment;
    private ActivityMainBinding binding;
    /**
     * True when the next back press on the live screen should only warn. It is reset to true in
     * onResume and two seconds after a warning.
     */
    private boolean isItFirstBackPress = true;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Tracks navigation to sub-screens so the home icon and its action can switch to back;
     * onBackPressed consults it first.
     */
    final NavigationIssue navigationIssue = new NavigationIssue();
    private Drawable navIcon;
    private Drawable backIcon;
    /**
     * Action run when the toolbar home button is tapped. It starts as toggleMenu and
     * NavigationIssue swaps it.
     */
    private Runnable onNavigationIconClickListener;
    /**
     * Wraps the main navigator so that, after the base class handles each request, the toolbar
     * state is updated.
     */
    private final AppNavigator navigator = new PmaMainNavigator(this) {
        @Override
        public void navigate(NavigationRequest request, Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
            super.navigate(request, handlers);
            // A fragment-class request removes any custom toolbar view left by the previous
            // screen.
            if (request instanceof NavigationRequests.ByFragmentClass) setToolbarCustomView(null, null);
            // Lets NavigationIssue switch to the back icon when the target is a sub-screen.
            navigationIssue.onNavigation(request);
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setChildSecurityCheckEnabled(false);
        super.onCreate(savedInstanceState);
        // The base class may already have finished the activity during super.onCreate; in that
        // case return before any views are inflated.
        if (isFinishing()) {
            return;
        }
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbarRoot.toolbar);

        binding.drawerLayout.setDrawerShadow(R.drawable.shadow, Gravity.LEFT);
        menuFragment = ((MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu));

        Resources res = getResources();
        // Subclassed so the home indicator and its accessibility text follow the drawer: back
        // arrow and close text while open, menu icon and open text while closed.
        mDrawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.ab_navigation_menu_open_cd, R.string.ab_navigation_menu_close_cd) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                setHomeAsUpIndicator(getNavIcon());
                getSupportActionBar().setHomeActionContentDescription(R.string.ab_navigation_menu_open_cd);
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setHomeAsUpIndicator(getBackIcon());
                getSupportActionBar().setHomeActionContentDescription(R.string.ab_navigation_menu_close_cd);
                supportInvalidateOptionsMenu();
            }
        };

        binding.drawerLayout.addDrawerListener(mDrawerToggle);
        // The built-in indicator is off so the custom icons below are shown; home taps reach
        // onOptionsItemSelected and the stored listener instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        setOnNavigationIconClickListener(this::toggleMenu);

        // Bind the drawer toggle to the hamburger icon.
        mDrawerToggle.setHomeAsUpIndicator(getNavIcon());

        // Enable the "up" button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.ab_navigation_menu_open_cd);

        // The flag is cleared after the notice is shown, so the notice appears once for each
        // change.
        if (StationUtils.isStreamsChanged) {
            DialogUtils.showInfoDialog(this, getString(R.string.streams_updated));
            StationUtils.isStreamsChanged = false;
        }

        new UpdateChecker(getPackageName(), this).checkVersion();

        // The rate prompt is considered only when this boolean resource is true.
        if (res.getBoolean(R.bool.rateApp)) {
            validateRateAppDialog();
        }

        MigrationHelper.check(this);

        setNavigator(navigator);

        MainActivityViewModel model = new ViewModelProvider(this).get(MainActivityViewModel.class);
        // The view model outlives configuration changes, and each LiveData event opens its dialog
        // only while this activity is at least started.
        model.getShowFcmTopicChangedDialog().observe(this, this::showFcmTopicChangedDialog);
        model.getShowPbsExpirationPrompt().observe(this, this::showPbsExpirationPrompt);
        model.getShowNotificationSettingsPrompt().observe(this, this::showNotificationSettingsPrompt);
    }

    private void showFcmTopicChangedDialog(Unit ignore) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.messaging_service_topics_changed)
                .setPositiveButton(R.string.messaging_service_settings_dlg_button, (d, which) -> openTopicSetting())
                .setNegativeButton(R.string.rate_app_select_not_now, null)
                .show();
    }

    private void openTopicSetting() {
        App.ctx().getNavigation().getRouter().navigate(TopicListFragment.class);
    }

    private void showPbsExpirationPrompt(ZonedDateTime expirationDate) {
        // Formats the date in the device locale's long style.
        String date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).format(expirationDate);
        // The renewal link is the station property that NavUtils selects.
        Uri renewUrl = Uri.parse(NavUtils.getCurrentOrMainStationProp(getModel(), Station::getRenewalUrl));
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(getString(R.string.pbs_mvault_expiration, date))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("Renew", (d, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, renewUrl)))
                .show();
    }

    private void showNotificationSettingsPrompt(Unit ignore) {
        NotificationSettings.promptUserToChangeNotificationSettings(this);
    }

    /**
     * Loads and tints the menu icon on first use, then returns the cached drawable on later calls.
     */
    Drawable getNavIcon() {
        if (navIcon != null) {
            return navIcon;
        }
        Resources res = getResources();
        navIcon = res.getDrawable(R.drawable.ic_action_menu, getTheme());
        navIcon.setColorFilter(res.getColor(R.color.actionbar_icons_navigation), PorterDuff.Mode.MULTIPLY);
        return navIcon;
    }

    Drawable getBackIcon() {
        if (backIcon != null) {
            return backIcon;
        }
        Resources res = getResources();
        backIcon = res.getDrawable(R.drawable.abc_ic_ab_back_material, getTheme());
        // mutate() gives this drawable its own state, so the colour filter does not change other
        // drawables loaded from the same resource.
        backIcon.mutate().setColorFilter(res.getColor(R.color.actionbar_icons), PorterDuff.Mode.MULTIPLY);
        return backIcon;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle in line with the drawer's open or closed state once the activity has
        // been restored.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity handles the starter data of each new launch the same way as the first
        // one.
        handleStartingIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the activity restarts the two-press exit confirmation.
        isItFirstBackPress = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Checked every time fragments resume, so the tutorial opens whenever the use case returns
        // true.
        if (ShouldShowTutorialUseCase.INSTANCE.invoke()) {
            startActivity(new Intent(this, TutorialActivity.class));
        }
    }

    @Override
    protected void onResumePostCreate() {
        super.onResumePostCreate();
        // Processes the starter data of the intent that launched the activity.
        handleStartingIntent(getIntent());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button runs the current listener instead of the drawer toggle, so
            // NavigationIssue can make it act as back. The event is consumed even when no listener
            // is set.
            Runnable listener = getOnNavigationIconClickListener();
            if (listener != null) {
                listener.run();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps at most one custom view in the toolbar root. Any child at index 1 is removed first,
     * leaving child 0 untouched. A null view only clears the slot, and null layoutParams adds the
     * view with default parameters.
     */
    public void setToolbarCustomView(View view, FrameLayout.LayoutParams layoutParams) {
        FrameLayout parent = binding.toolbarRoot.getRoot();
        if (parent.getChildCount() > 1) {
            parent.removeViewAt(1);
        }
        if (view != null) {
            if (layoutParams != null) parent.addView(view, layoutParams);
            else parent.addView(view);
        }
    }

    /**
     * Compares the stored version name with the installed one. If they match, the start-count
     * check decides. If the version is new, the counter and last show time are reset so prompts
     * start over for that version.
     */
    private void validateRateAppDialog() {
        String curVersion = App.getSettings().getAppVersion();
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (curVersion.equalsIgnoreCase(version)) {
            showRateAppDialogIfStartsCountIsOk();
        } else {
            App.getSettings().setAppVersion(version);
            App.getSettings().setRateDialogCounter(0);
            App.getSettings().setRateDialogLastShowTime(System.currentTimeMillis());
        }
    }

    /**
     * Shows the dialog when fewer than RATE_DIALOG_MAX_SHOW_COUNT prompts have been shown and more
     * than seven days have passed since the last one, then records the time and counter.
     */
    private void showRateAppDialogIfTimeIsOk() {
        int showCounter = App.getSettings().getRateDialogCounter();
        if (showCounter < RATE_DIALOG_MAX_SHOW_COUNT && System.currentTimeMillis() - App.getSettings().getRateDialogLastShowTime() > TimeUtils.days(7)) {
            App.getSettings().setRateDialogLastShowTime(System.currentTimeMillis());
            App.getSettings().setRateDialogCounter(showCounter + 1);
            showRateAppDialog();
        }
    }

    /**
     * The start threshold grows with each show. With a threshold resource of 10, the first prompt
     * needs more than 10 starts (10 × 1) and the second more than 20 (10 × 2). After two shows the
     * counter blocks further prompts.
     */
    private void showRateAppDialogIfStartsCountIsOk() {
        int showCounter = App.getSettings().getRateDialogCounter();
        int startCounter = App.getSettings().getStartsCount();
        int startThreshold = Res.intg(R.integer.rateApp_starts_threshold);
        int showCounterThreshold = showCounter + 1;
        if (showCounter < RATE_DIALOG_MAX_SHOW_COUNT && startCounter > startThreshold * showCounterThreshold) {
            App.getSettings().setRateDialogLastShowTime(System.currentTimeMillis());
            App.getSettings().setRateDialogCounter(showCounterThreshold);
            showRateAppDialog();
        }
    }

    private void showRateAppDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.rate_app_dialog_title));
        builder.setMessage(getResources().getString(R.string.rate_app_dialog_description));
        // Not cancelable, so only the two buttons dismiss it.
        builder.setCancelable(false);

        String startRateAppButton = getString(R.string.rate_app_select_rate_app);
        builder.setPositiveButton(startRateAppButton, (dialog, id) -> {
            // Choosing to rate sets the counter to its maximum, so neither check shows the dialog
            // again.
            disableRateDialog();
            visitGooglePlay();
        });

        String txtNotNow = getString(R.string.rate_app_select_not_now);
        // Not now leaves the counter unchanged, so the next start-count step can prompt again.
        builder.setNegativeButton(txtNotNow, (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void disableRateDialog() {
        App.getSettings().setRateDialogCounter(RATE_DIALOG_MAX_SHOW_COUNT);
    }

    private void visitGooglePlay() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void handleStartingIntent(Intent intent) {
        // getBundleExtra returns null when the extra is absent, and that null is passed on
        // unchanged.
        Bundle starterData = intent.getBundleExtra(EXTRA_STARTER_DATA);
        CloudMessagingNotificationHelper.handleStartingOptions(this, starterData);
    }

    public void showMenu() {
        binding.drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeMenu() {
        binding.drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Uses isDrawerVisible, so a drawer that is partly open or still animating gets closed rather
     * than opened.
     */
    void toggleMenu() {
        if (binding.drawerLayout.isDrawerVisible(Gravity.LEFT)) {
            closeMenu();
        } else {
            showMenu();
        }
    }

    @Override
    public void onBackPressed() {
        // Sub-screen back handling takes priority over the drawer and live-screen logic.
        if (navigationIssue.onBackPressed()) return;

        if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeMenu();
        } else if (navigator.getLastFragmentClass() == LiveFragment.class) {
            if (isItFirstBackPress) {
                isItFirstBackPress = false;
                // A Handler on the main looper re-arms the warning after two seconds, so a late
                // second press only warns again.
                new Handler().postDelayed(() -> isItFirstBackPress = true, 2000);

                Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
            } else {
                isItFirstBackPress = true;
                // App.close() runs before the default back handling finishes the activity.
                App.close();
                super.onBackPressed();
            }
        } else {
            App.ctx().getNavigation().getRouter().navigate(LiveFragment.class);
        }
    }

    public Runnable getOnNavigationIconClickListener() {
        return onNavigationIconClickListener;
    }

    public void setOnNavigationIconClickListener(Runnable onNavigationIconClickListener) {
        this.onNavigationIconClickListener = onNavigationIconClickListener;
    }

    /**
     * Holds the sub-screens that show a back arrow. Entering one switches the home icon and action
     * to back. Pressing back from one navigates to the help and support screen and restores the
     * menu icon and drawer toggle.
     */
    class NavigationIssue {
        Set<Class<? extends Fragment>> subscreens = getSubScreens();

        void onNavigation(NavigationRequest request) {
            // Only fragment-class requests whose class is in the set change the toolbar; every
            // other request leaves it as is.
            Funx.match(request).is(NavigationRequests.ByFragmentClass.class)
                    .yield(NavigationRequests.ByFragmentClass::getFragmentClass)
                    .toJavaOptional()
                    .filter(subscreens::contains)
                    .ifPresent(c -> {
                        mDrawerToggle.setHomeAsUpIndicator(getBackIcon());
                        // this is NavigationIssue, so the home button runs this class's back logic
                        // rather than the activity's.
                        setOnNavigationIconClickListener(this::onBackPressed);
                    });
        }

        boolean onBackPressed() {
            Class<?> lastFragment = navigator.getLastFragmentClass();
            // Returning false hands the back press to MainActivity's own handling when the current
            // fragment is not a sub-screen.
            if (!subscreens.contains(lastFragment)) return false;

            App.ctx().getNavigation().getRouter().navigate(HelpAndSupportFragment.class);
            mDrawerToggle.setHomeAsUpIndicator(getNavIcon());
            setOnNavigationIconClickListener(MainActivity.this::toggleMenu);
            return true;
        }

        /**
         * Called once by the field initializer when NavigationIssue is constructed.
         */
        private HashSet<Class<? extends Fragment>> getSubScreens() {
            return new HashSet<>(Arrays.asList(
                    FavoriteSettingFragment.class,
                    TopicListFragment.class,
                    AccountSettingsFragment.class));
        }
    }
}
