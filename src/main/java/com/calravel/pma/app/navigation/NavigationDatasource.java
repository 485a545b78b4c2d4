/*
 * Turns the app's menu configuration, two string-array resources of item keys, into lists of
 * MenuItem objects, each paired with a NavigationRequest that says where a tap leads.
 * createMenuList reads every key of an array, and menuItem parses each key into a type and an
 * optional name. A switch on the type then builds the item, looking up strings, icons, URLs and
 * flags by resource names built from that name. Both lists are built once, when forAppMenu
 * constructs the instance, and each getter call returns the same list object.
 */
package com.calravel.pma.app.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.annimon.stream.OptionalInt;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.fragments.BookmarksFragment;
import com.calravel.fragments.EditStationsFragment;
import com.calravel.fragments.LoginFragment;
import com.calravel.news.NewsFragment;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity;
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment;
import com.calravel.pma.feature.main.view.WebFragment;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment;
import com.calravel.pma.feature.pbs.passport.LoginActivity;
import com.calravel.pma.feature.search.SearchFragment;
import com.calravel.pra.metrics.MetricsHelper;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

public class NavigationDatasource {
    private static final String TAG = "NavigationDatasource";

    private static final String PARTNER_APP = "PartnerApp";
    private static final String PBS_PASSPORT_LOGIN = "PbsPassportLogin";
    private static final String ALLEGSW_MEMBERSHIP_LOGIN = "AllegswMembershipLogin";
    private static final String DONATION_CLASS = "DonationClass";
    private static final String MESSAGE_RECORDING = "MessageRecording";

    private final ArrayList<MenuItem> mainMenuItems;

    private final ArrayList<MenuItem> moreMenuItems;
    /**
     * Reads both key arrays right away, so resource lookups and the partner-app check in menuItem
     * happen once per instance, not each time the menu is shown.
     */
    private NavigationDatasource(Context ctx) {
        this.mainMenuItems = createMenuList(ctx, R.array.menuMainItemKeys);
        this.moreMenuItems = createMenuList(ctx, R.array.menuMoreItemKeys);
    }

    @Nonnull
    public List<MenuItem> getMainMenuItems() {
        return mainMenuItems;
    }

    @Nonnull
    public List<MenuItem> getMoreMenuItems() {
        return moreMenuItems;
    }

    /**
     * Builds a new list on every call, with all main items first and then all more items, each in
     * its array order.
     */
    public List<MenuItem> getMenuItems() {
        return Stream.of(mainMenuItems, moreMenuItems)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    public static NavigationDatasource forAppMenu(Context ctx) {
        return new NavigationDatasource(ctx);
    }

    /**
     * Compares the item's key with the fully qualified OnDemandFragment class name; a null key
     * gives false.
     */
    public static boolean isItemOnDemand(MenuItem item) {
        return OnDemandFragment.class.getName().equals(item.key);
    }

    /**
     * Keys that menuItem does not recognise yield null and are skipped, so the result can be
     * shorter than the array; the kept items keep the array's order.
     */
    private static ArrayList<MenuItem> createMenuList(Context ctx, int keysArrayId) {
        final String[] keys = ctx.getResources().getStringArray(keysArrayId);
        final ArrayList<MenuItem> menuItems = new ArrayList<>(keys.length);
        for (String key : keys) {
            final MenuItem menuItem = menuItem(ctx, key);
            if (menuItem != null) {
                menuItems.add(menuItem);
            }
        }
        return menuItems;
    }

    private static MenuItem menuItem(Context ctx, String key) {
        final String type;
        final String name;
        // Keys in this form carry the name glued to the class name with no separator, for example
        // "com.calravel.fragments.WebFragmentAbout" gives type com.calravel.fragments.WebFragment
        // and name "About".
        if (key.startsWith("com.calravel.fragments.WebFragment")) {
            name = key.replace("com.calravel.fragments.WebFragment", "");
            type = "com.calravel.fragments.WebFragment";
        } else {
            // The limit of 2 splits at the first @ only: "Live@main" gives type "Live" and name
            // "main", "a@b@c" gives name "b@c", and a key without @ gives an empty name.
            final String[] parts = key.split("@", 2);
            type = parts[0];
            name = nullToEmpty(parts.length == 2 ? parts[1] : null);
        }

        // Resource names for the bundle helper follow menuItem_<type>_<name>_<field>, so
        // "Live@main" looks up menuItem_Live_main_name; with an empty name this becomes
        // menuItem_Live__name.
        final String resPrefix = "menuItem_" + type + "_" + name + "_";
        final BundleConstructor bundleComposer = new BundleConstructor(ctx, resPrefix);

        final Resources res = ctx.getResources();
        final String pkg = ctx.getPackageName();

        // The name and icon ids go into the helper's bundle, with 0 when absent; they only reach a
        // MenuItem in the Live and OnDemand cases, the only ones that call build.
        bundleComposer.copyResId("name", "string");
        bundleComposer.copyResId("icon", "drawable");

        final MenuItem item;
        switch (type) {
            case "com.calravel.fragments.WebFragment":
            case "WebPage":
                {
                    // Web items use a separate naming scheme, menuItem<name>_<field> with no type,
                    // so name "About" reads menuItemAbout_name, menuItemAbout_icon and
                    // menuItemAbout_url.
                    final int nameId = res.getIdentifier("menuItem" + name + "_name", "string", pkg);
                    final int iconId = res.getIdentifier("menuItem" + name + "_icon", "drawable", pkg);
                    // If the url resource is missing, getIdentifier returns 0 and getString throws
                    // Resources.NotFoundException, so each web key needs its url entry.
                    final String url = res.getString(res.getIdentifier("menuItem" + name + "_url", "string", pkg));
                    final int browserId = res.getIdentifier("menuItem" + name + "_browser", "bool", pkg);
                    // The optional bool resource and the primary station's setting are ORed, so
                    // the station can force browser opening even when the item's bool is false; a
                    // missing bool counts as false.
                    final boolean openInBrowser = (browserId != 0 && res.getBoolean(browserId)) || App.ctx().model().getPrimaryStation().getOpenClickInBrowser();
                    final NavigationRequest event = createWebNavigation(url, res.getString(nameId), openInBrowser);

                    item = new MenuItem(WebFragment.class.getName(), nameId, iconId, event);
                }
                break;
            case "com.calravel.fragments.LiveFragment":
            case "Live":
                {
                    // The station id is put in the arguments only if a
                    // menuItem_Live_<name>_stationId integer exists, since no default is given;
                    // the arguments also hold the name and icon ids copied above.
                    final Bundle args = bundleComposer.copyInt("stationId").build();
                    final NavigationRequest event = NavigationRequests.fragment(LiveFragment.class, args);
                    item = new MenuItem(LiveFragment.class.getName(), R.string.menu_live_title, R.drawable.menu_live_icon, event, args, key);
                }
                break;

            case "com.calravel.fragments.OnDemandFragment":
            case "OnDemand":
                {
                    final Bundle args = bundleComposer.copyInt("stationId").build();
                    final NavigationRequest event = NavigationRequests.fragment(OnDemandFragment.class, args);
                    item = new MenuItem(OnDemandFragment.class.getName(), R.string.menu_on_demand_title, R.drawable.menu_on_demand_icon, event, args, key);
                }
                break;
            case "com.calravel.pra.search.SearchFragment":
            case "Search":
                item = new MenuItem(SearchFragment.class.getName(), R.string.menu_search_title, R.drawable.menu_search_icon, NavigationRequests.fragment(SearchFragment.class));
                break;
            case "com.calravel.news.NewsFragment":
            case "News":
                item = new MenuItem(NewsFragment.class.getName(), R.string.menu_news_title, R.drawable.menu_news_icon, NavigationRequests.fragment(NewsFragment.class), null, key);
                break;
            case "com.calravel.fragments.EditStationsFragment":
            case "EditStations":
                item = new MenuItem(EditStationsFragment.class.getName(), R.string.menu_edit_stations_title, R.drawable.menu_add_icon, NavigationRequests.fragment(EditStationsFragment.class));
                break;
            case "com.calravel.fragments.LoginFragment":
            case "Login":
                item = new MenuItem(LoginFragment.class.getName(), R.string.menu_login_title, R.drawable.menu_authorization_icon, NavigationRequests.fragment(LoginFragment.class));
                break;
            case "Help":
            case "com.calravel.fragments.HelpAndSupportFragment":
                item = new MenuItem(HelpAndSupportFragment.class.getName(), R.string.menu_help_and_support_title, R.drawable.menu_help_icon, NavigationRequests.fragment(HelpAndSupportFragment.class));
                break;
            case "com.calravel.pma.feature.alarm.view.AlarmFragment":
            case "com.calravel.fragments.AlarmFragment":
            case "Alarm":
                item = new MenuItem(AlarmFragment.class.getName(), R.string.menu_alarm_clock_title, R.drawable.menu_alarm_icon, NavigationRequests.fragment(AlarmFragment.class));
                break;
            case "com.calravel.fragments.BookmarksFragment":
            case "Bookmarks":
                item = new MenuItem(BookmarksFragment.class.getName(), R.string.menu_bookmarks_title, R.drawable.menu_bookmarks_icon, NavigationRequests.fragment(BookmarksFragment.class));
                break;
            // The request is deferred, so the current or main station's renewal URL is read when
            // the request is resolved, not when the menu is built.
            case "Donation":
            case DONATION_CLASS:
                item = new MenuItem(DONATION_CLASS, R.string.menu_donation_title, R.drawable.menu_support_icon, createDonationNavigation());
                break;
            // The installed-or-not check runs once while the list is built: a launch intent if the
            // partner package is installed, otherwise a market link to it.
            case PARTNER_APP:
                item = new MenuItem(PARTNER_APP, R.string.menu_partner_app_title, R.drawable.menu_partner_app_icon, createPartnerAppNavigation(ctx));
                break;
            case PBS_PASSPORT_LOGIN:
                item = new MenuItem(PBS_PASSPORT_LOGIN, R.string.menu_pbs_login_title, R.drawable.menu_passport_icon, NavigationRequests.intent(new Intent(ctx, LoginActivity.class)));
                break;
            case ALLEGSW_MEMBERSHIP_LOGIN:
                item = new MenuItem(ALLEGSW_MEMBERSHIP_LOGIN, R.string.allegsw__navigation_menu_login_title, R.drawable.allegsw__navigation_menu_login_icon, NavigationRequests.intent(new Intent(ctx, AllegswMembershipLoginActivity.class)));
                break;
            case MESSAGE_RECORDING:
                // Builds the fragment's arguments through its Arguments wrapper over a fresh
                // Bundle, with the question text read from resources.
                final MessageRecordingFragment.Arguments arg = new MessageRecordingFragment.Arguments(new Bundle());
                arg.setQuestion(res.getString(R.string.message_recording_screen_text));
                item = new MenuItem(key, R.string.message_recording_menu_title, R.drawable.message_recording_menu_icon, NavigationRequests.fragment(MessageRecordingFragment.class, arg.getBundle()));
                break;
            // Unrecognised types return null, which createMenuList drops.
            default:
                item = null;
        }

        return item;
    }

    /**
     * The supplier can itself produce null when NavUtils.fixUrl cannot use the station's renewal
     * URL, so whoever resolves the deferred request must handle null.
     */
    public static NavigationRequest createDonationNavigation() {
        return NavigationRequests.defer(() -> createBrowserNavigation(NavUtils.getCurrentOrMainStationProp(App.ctx().model(), Station::getRenewalUrl)));
    }

    /**
     * Returns null for a null url, a browser intent when openInBrowser is set, and otherwise a
     * WebFragment request whose arguments carry the url, the title and a metrics screen name
     * derived from the title.
     */
    private static NavigationRequest createWebNavigation(String url, String title, boolean openInBrowser) {
        final NavigationRequest event;
        if (url == null) {
            event = null;
        }
        else if (openInBrowser) {
            event = createBrowserNavigation(url);
        }
        else {
            final Bundle args = WebFragment.bundleOfLaunchArgs(url, title);
            args.putString(MetricsHelper.EXTRA_OVERRIDE_SCREEN_NAME, MetricsHelper.navigationViewScreenName(title));
            event = NavigationRequests.fragment(WebFragment.class, args);
        }

        return event;
    }

    /**
     * NavUtils.fixUrl yields an empty optional for a URL it cannot use; that case returns null
     * instead of a request.
     */
    public static NavigationRequest createBrowserNavigation(String url) {
        final String fixedUrl = NavUtils.fixUrl(url).orElse(null);
        return fixedUrl == null ? null : NavigationRequests.intent(new Intent(Intent.ACTION_VIEW, Uri.parse(fixedUrl)));
    }

    private static NavigationRequest createPartnerAppNavigation(Context context) {
        final String packageName = context.getResources().getString(R.string.partnerAppPackageName);
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            return NavigationRequests.intent(intent);
        } else {
            final Uri uri = Uri.parse("market://details?id=" + packageName);
            return NavigationRequests.intent(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Collects integer values into a Bundle from resources named prefix plus field; the per-item
     * prefix is fixed at construction, and each copy method returns this for chaining.
     */
    private static class BundleConstructor {
        private final String prefix;
        private final Res res;
        private final Bundle bundle;

        BundleConstructor(Context ctx, String prefix) {
            this.prefix = prefix;
            this.res = Res.get(ctx);
            this.bundle = new Bundle();
        }

        /**
         * Uses the integer resource if it exists, else defValue, else puts nothing; the bundle key
         * is destKey, or the resource field name when destKey is null.
         */
        public BundleConstructor copyInt(String sourceResName, String destKey, Integer defValue) {
            res.getInt(fullResName(sourceResName))
                    .or(() -> OptionalInt.ofNullable(defValue))
                    .ifPresent(v -> bundle.putInt(destKey == null ? sourceResName : destKey, v));
            return this;
        }

        public BundleConstructor copyInt(String sourceResName) {
            return copyInt(sourceResName, null, null);
        }

        /**
         * Unlike copyInt, this always puts the key, storing 0 when no resource of that name and
         * type exists.
         */
        public BundleConstructor copyResId(String key, String resType) {
            bundle.putInt(key, res.getIdentifier(fullResName(key), resType).orElse(0));
            return this;
        }

        /**
         * Returns a copy, so later copy calls on this helper do not change bundles already handed
         * out.
         */
        public Bundle build() {
            return new Bundle(bundle);
        }

        private String fullResName(String sourceResName) {
            return prefix + sourceResName;
        }
    }
}
