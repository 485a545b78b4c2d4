/*
 * Turns activity and fragment resumes into named screen views. Once set up, lifecycle callbacks on
 * the Application send each resumed activity, and each resumed fragment of a FragmentActivity,
 * through a per-class lookup table. A non-null name is handed to the app's
 * MetricsModel.setScreenName. Names are fixed constants, chosen from the screen's own state, or
 * read from an override extra or argument. Helpers also build composite screen names and a Station
 * record for search.
 */
package com.calravel.pra.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.annimon.stream.function.Function;
import com.calravel.App;
import com.calravel.activity.AboutActivity;
import com.calravel.activity.HelpActivity;
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks;
import com.calravel.fragments.BookmarksFragment;
import com.calravel.fragments.LoginFragment;
import com.calravel.messaging.GoogleServices;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity;
import com.calravel.pma.feature.favorites.view.FavoriteSettingFragment;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.pma.feature.main.view.AccountSettingsFragment;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.calravel.pma.feature.main.view.WebActivity;
import com.calravel.pma.feature.main.view.WebFragment;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment;
import com.calravel.pma.feature.main.view.ondemand.ProgramDetailsActivity;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;
import com.calravel.pma.feature.pbs.passport.LoginActivity;
import com.calravel.pma.feature.pbs.tvss.ui.ScheduleActivity;
import com.calravel.pma.feature.pbs.tvss.ui.TvProgramActivity;
import com.calravel.pma.feature.registration.view.RegistrationActivity;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.util.HashMap;

public class MetricsHelper {
    /**
     * Key for an intent extra or fragment argument that supplies the screen name for the web
     * activity and web fragment.
     */
    public static final String EXTRA_OVERRIDE_SCREEN_NAME = App.keys
        .extra("OVERRIDE_SCREEN_NAME");

    /**
     * Screen names sent to analytics; the lookup table below maps classes to these, and some of
     * them serve as prefixes for composite names.
     */
    public static final String HELP = "Help";
    public static final String HELP_FEATURES = "Help Features";
    public static final String HELP_ABOUT = "Help About";
    public static final String HELP_TERMS_OF_USE = "Help TermsOfUse";
    public static final String FAVORITE_SETTINGS = "Help FavoriteSettings";
    public static final String NOTIFICATION_SETTINGS = "Help NotificationSettings";
    public static final String ACCOUNT_SETTINGS = "Help AccountSettings";
    public static final String ALARM_SLEEP = "AlarmSleep";
    public static final String BOOKMARKS = "Bookmarks";
    public static final String HOME = "Home";
    public static final String HOME_VIEW = "Home View";
    public static final String ON_DEMAND = "OnDemand";
    public static final String ON_DEMAND_SHOW = "OnDemand Show";
    public static final String ON_DEMAND_SHOW_VIEW = "OnDemand Show View";
    public static final String MESSAGE_RECORDING = "MessageRecording";
    public static final String REGISTRATION = "Registration";
    public static final String MEMBER_LOGIN = "MemberLogin";
    public static final String MEMBER_ACCESS_CODE = "MemberAccessCode";
    public static final String MEMBERCARD_BROWSE = "MemberCard Browse";
    public static final String MEMBERCARD_BUSINESS = "MemberCard Browse Business";
    public static final String MEMBERCARD_BUSINESS_VIEW = "MemberCard Browse Business View";
    public static final String MEMBERCARD_SUGGEST = "MemberCard Suggest";
    public static final String MEMBERCARD_NEARBY = "MemberCard Nearby";
    public static final String MEMBER_CARD_NEARBY_VIEW = "MemberCard Nearby View";
    public static final String MEMBERCARD_INFO = "MemberCard Info";
    public static final String SCHEDULE = "Schedule";
    public static final String SCHEDULE_VIEW = "Schedule View";
    public static final String PASSPORT_ACCOUNT = "PassportAccount";
    private static final String NAVIGATION_VIEW = "Navigation View";

    /**
     * Runs once from the Metrics constructor; both callbacks below funnel into dispatchScreenName.
     */
    public static void setupDefaultMetricScreenNameDispatcher(Application app) {
        // Without Google services no callbacks are registered at all, so no screen names are
        // computed.
        if (!GoogleServices.isAvailable()) return;
        // A single callback object is shared by every activity's fragment manager.
        final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
                    dispatchScreenName(fragment);
                }
            };

        app.registerActivityLifecycleCallbacks(
            new DefaultActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Only FragmentActivity has a support fragment manager; recursive true makes
                    // resumes of nested child fragments dispatch as well. Plain activities still
                    // report through onActivityResumed.
                    if (activity instanceof FragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // An activity and its fragments each dispatch on resume, so one visible screen
                    // can produce both an activity name and a fragment name.
                    dispatchScreenName(activity);
                }
            }
        );
    }

    /**
     * Looks up the activity's exact class; classes not in the table yield null and send nothing.
     */
    public static void dispatchScreenName(Activity activity) {
        final String screenName =
            ScreenNameExtension.ACTIVITIES.dispatch(activity);
        if (screenName != null) {
            App.ctx().metrics().setScreenName(activity, screenName);
        }
    }

    public static void dispatchScreenName(Fragment fragment) {
        final Activity activity = fragment.getActivity();
        // A fragment detached from any activity has no context for setScreenName, so it is
        // skipped.
        if (activity == null) return;

        final String screenName =
            ScreenNameExtension.FRAGMENTS.dispatch(fragment);
        // The screen view is reported against the hosting activity, with the fragment's name.
        if (screenName != null) {
            App.ctx().metrics().setScreenName(activity, screenName);
        }
    }

    @NonNull
    public static String navigationViewScreenName(@NonNull String tabName) {
        // Spaces are stripped from the tab name only; for example "Live Radio" gives "Navigation
        // View LiveRadio". A null tab name throws NullPointerException.
        return NAVIGATION_VIEW + ' ' + tabName.replace(" ", "");
    }

    @NonNull
    public static String helpFeaturesScreenName(String featureName) {
        // Same scheme with the Help Features prefix; for example "Sleep Timer" gives "Help
        // Features SleepTimer".
        return HELP_FEATURES + ' ' + featureName.replace(" ", "");
    }

    @NonNull
    public static Station createFakeSearchStation() {
        final Station fakeSearchStation = new Station();
        // Takes the station group id from StationService rather than any single station's id.
        fakeSearchStation.setId(StationService.getStationGroupId().getAsInt());
        fakeSearchStation.setName("Search");
        return fakeSearchStation;
    }

    /**
     * Fills the two lookup tables once, when the class is first used by dispatchScreenName.
     */
    private static final class ScreenNameExtension {
        static final DynDispatch<Activity> ACTIVITIES = new DynDispatch<>();
        static final DynDispatch<Fragment> FRAGMENTS = new DynDispatch<>();

        static {
            ACTIVITIES.put(AboutActivity.class, HELP_ABOUT);
            ACTIVITIES.put(AllegswMembershipLoginActivity.class, MEMBER_LOGIN);
            ACTIVITIES.put(HelpActivity.class, HELP_FEATURES);
            ACTIVITIES.put(LoginActivity.class, PASSPORT_ACCOUNT);
            ACTIVITIES.put(ProgramDetailsActivity.class, ON_DEMAND_SHOW);
            ACTIVITIES.put(RegistrationActivity.class, REGISTRATION);
            // News-feed segments count as the home view; a null segment or any other segment
            // counts as the on-demand show view.
            ACTIVITIES.put(SegmentDetailsActivity.class, activity -> {
                final Segment segment =
                    SegmentDetailsActivity.getArguments((SegmentDetailsActivity) activity).getSegment();
                return segment != null && segment.isNewsFeed()
                    ? HOME_VIEW
                    : ON_DEMAND_SHOW_VIEW;
            });
            ACTIVITIES.put(ScheduleActivity.class, SCHEDULE);
            ACTIVITIES.put(ShowActivity.class, ON_DEMAND_SHOW);
            ACTIVITIES.put(TvProgramActivity.class, SCHEDULE_VIEW);
            // Home view only when the intent has extras and the player's parent type is exactly
            // "LiveFragment"; anything else, including a missing intent, falls back to the
            // on-demand show view.
            ACTIVITIES.put(VideoPlayerActivity.class, activity -> {
                final Intent intent = activity.getIntent();
                return intent != null
                    && intent.getExtras() != null
                    && "LiveFragment"
                    .equals(((VideoPlayerActivity) activity)
                        .getArguments()
                        .getParentType())
                    ? HOME_VIEW
                    : ON_DEMAND_SHOW_VIEW;
            });
            // The name comes from the launching intent; with no override extra the result is null
            // and no screen view is sent.
            ACTIVITIES.put(WebActivity.class, byExtra());

            FRAGMENTS.put(AccountSettingsFragment.class, ACCOUNT_SETTINGS);
            FRAGMENTS.put(AlarmFragment.class, ALARM_SLEEP);
            FRAGMENTS.put(BookmarksFragment.class, BOOKMARKS);
            FRAGMENTS.put(LiveFragment.class, HOME);
            FRAGMENTS.put(LoginFragment.class, MEMBER_ACCESS_CODE);
            FRAGMENTS.put(FavoriteSettingFragment.class, FAVORITE_SETTINGS);
            FRAGMENTS.put(HelpAndSupportFragment.class, HELP);
            FRAGMENTS.put(OnDemandFragment.class, ON_DEMAND);
            FRAGMENTS.put(TopicListFragment.class, NOTIFICATION_SETTINGS);
            FRAGMENTS.put(MessageRecordingFragment.class, MESSAGE_RECORDING);
            // Same as the web activity, but read from the fragment's arguments bundle.
            FRAGMENTS.put(WebFragment.class, byArgs());
        }

        private static Function<Activity, String> byExtra() {
            return activity -> {
                final Intent intent = activity.getIntent();
                // getStringExtra returns null when the extra is absent, so the dispatcher stays
                // silent.
                return intent != null ? intent.getStringExtra(EXTRA_OVERRIDE_SCREEN_NAME) : null;
            };
        }

        private static Function<Fragment, String> byArgs() {
            return fragment -> {
                final Bundle args = fragment.getArguments();
                return args != null ? args.getString(EXTRA_OVERRIDE_SCREEN_NAME) : null;
            };
        }
    }

    /**
     * Maps a class to a function that computes a screen name for an instance of that class.
     */
    static class DynDispatch<T> {
        /**
         * Keys are matched by exact runtime class, so a subclass of a registered class finds no
         * entry and yields null.
         */
        private final HashMap<Class<? extends T>, Function<T, String>> map = new HashMap<>();

        /**
         * One shared function for every lookup miss; it ignores its argument and always returns
         * null.
         */
        private static final Function<?, String> NULL_FUNCTION = o -> null;

        /**
         * A null target returns null without a lookup; otherwise the function for its runtime
         * class is applied.
         */
        public String dispatch(T target) {
            if (target == null) {
                return null;
            }
            return functionFor(target.getClass()).apply(target);
        }

        public void put(Class<? extends T> clazz,
                        Function<T, String> fun) {
            // Registering the same class again replaces the earlier entry.
            map.put(clazz, fun);
        }

        public void put(Class<? extends T> clazz,
                        String screenName) {
            // Wraps a fixed name in a function that ignores the target, so both overloads are
            // stored in the same form.
            map.put(clazz, target -> screenName);
        }

        @SuppressWarnings("unchecked")
        Function<T, String> functionFor(Class<?> cls) {
            final Function<T, String> fun =
                map.get(cls);
            return fun != null ? fun : (Function<T, String>) NULL_FUNCTION;
        }
    }
}
