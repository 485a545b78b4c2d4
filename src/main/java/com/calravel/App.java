package com.calravel;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calravel.activity.InitialActivity;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.player.SbtPlayer;
import com.calravel.pma.StationService;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.common.alarm.AlarmManagerContext;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.nowplaying.data.NpService;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ProgramAlarmManager;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.initialization.Initialization;
import com.calravel.pra.metrics.Metrics;
import com.calravel.pra.player.NotificationHelper;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.service.MediaSessionHelper;
import com.calravel.rbm.RbmApi;
import com.calravel.service.StationsCacheService;

import dagger.hilt.android.HiltAndroidApp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The application: holds the app-wide services that Hilt injects, and gives the rest of the app static
 * access to them ({@link #ctx()}, {@link #getAudioService()}, {@link #getSettings()}, ...).
 * On creation it starts the app's services, runs the {@link AppInitializer}'s startup hooks and lets
 * {@link Initialization} watch the activities being created.
 */
@HiltAndroidApp
public class App extends Hilt_App {

    private static final String TAG = "App";

    /** The station's servers (RadioBookmark). */
    private static final String RBM_BASE_URL = "https://www.radiobookmark.com";

    /** The target of the alarms of {@link ProgramAlarmManager}. */
    private static final String PROGRAM_ALARMS = "program";

    /** Names of intent extras and actions, under the application id. */
    public static final Keys keys = new Keys(BuildConfig.APPLICATION_ID);

    /** The player; the same as {@link #getAudioService()}, for Kotlin callers. */
    public static Player audioService;

    /** The same as {@link #getStationsService()}, for Kotlin callers. */
    public static StationsCacheService stationsService;

    /** The same as {@link #getUserAgent()}, for Kotlin callers. */
    public static String userAgent;

    private static App sInstance;

    static {
        RbmApi.config.baseUrl = RBM_BASE_URL;
        RbmApi.config.brandStationIdSupplier = () -> Res.intg(R.integer.stationId);
        RbmApi.config.crashReporter = e -> Log.e(TAG, "RadioBookmark API", e);
    }

    @Inject AlarmService alarmService;
    @Inject AppUidProvider appUidProvider;
    @Inject Model mModel;
    @Inject CacheDatabase mCacheDb;
    @Inject CloudMessaging cloudMessaging;
    @Inject NowPlayingService nowPlaying;
    @Inject Player player;
    @Inject SettingsProvider settingsProvider;
    @Inject StationService stationService;
    @Inject MediaSessionHelper mediaSessionHelper;
    @Inject AppNavigation navigation;
    @Inject UnderwritingManager underwritingManager;
    @Inject Initialization initialization;
    @Inject StationsCacheService stationCacheService;
    @Inject AppInitializer appInitializer;

    private MetricsModel metrics;
    private NotificationHelper notificationHelper;
    private NpService nowPlayingLiveData;
    private ProgramAlarmManager programAlarmManager;
    private final List<Activity> activities = new ArrayList<>();

    public App() {
        // the services made while the fields are injected may already ask for the app
        sInstance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The services that Hilt makes in onCreate, before BaseApp's onCreate runs, already use BaseApp's
        // instance (resources, preferences, Play services).
        BaseApp.setup(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        audioService = player;
        stationsService = stationCacheService;
        userAgent = createUserAgent();
        Httpx.Config.GLOBAL.userAgent = userAgent;
        SbtPlayer.GLOBAL_CONFIG.setUserAgent(userAgent);

        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build())
                .build());

        metrics = new Metrics(this);
        notificationHelper = new NotificationHelper();
        notificationHelper.getPresenter().onViewLifecycleStart();
        nowPlaying.onAudioServiceCreated(player);
        nowPlayingLiveData = new NpService();
        // made now, so that a reminder whose alarm started the app finds it listening
        programAlarmManager = new ProgramAlarmManager(this,
                AlarmManagerContext.getSharedInstance(this).createManager(PROGRAM_ALARMS));

        registerActivityLifecycleCallbacks(new DefaultActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        initialization.registerActivityOnCreateListener(this);

        cloudMessaging.init();
        appInitializer.initialize(this);
    }

    //region ==================== static access ====================

    public static App ctx() {
        return sInstance;
    }

    public static Player getAudioService() {
        return ctx().player;
    }

    public static SettingsProvider getSettings() {
        return ctx().settingsProvider;
    }

    public static StationsCacheService getStationsService() {
        return ctx().stationCacheService;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Shows a short message. On the main thread it gives the toast shown; from another thread the toast
     * shows a moment later, on the main thread, and this gives {@code null}.
     */
    public static Toast toast(String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final Toast toast = Toast.makeText(ctx(), text, Toast.LENGTH_SHORT);
            toast.show();
            return toast;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ctx(), text, Toast.LENGTH_SHORT).show());
        return null;
    }

    public static Toast toast(@StringRes int textId) {
        return toast(ctx().getString(textId));
    }

    /**
     * Closes the app totally: the player stops, every activity finishes and the process ends.
     */
    public static void close() {
        final App app = ctx();
        app.player.stop();
        app.player.disconnectRemote();
        for (Activity activity : new ArrayList<>(app.activities)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Starts the app anew, from its launcher activity in a new process, so that it initializes again
     * (e.g. after a sign-in changed what the user may see, or when the station data went missing).
     */
    public static void restart(Context context) {
        final Intent intent = new Intent(context, InitialActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        close();
    }

    public static boolean isDeviceOnline() {
        final ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Whether a screen reader reads what the user touches (TalkBack): content then does not move by itself. */
    public static boolean isAccessibilityWithTouchEnabled() {
        final AccessibilityManager am = (AccessibilityManager) ctx().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public static String getApplicationName() {
        return ctx().getString(R.string.app_name);
    }

    public static String getApplicationVersion() {
        try {
            final App app = ctx();
            final PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** e.g. "KTSU/1.0 (Android 15; Pixel 8)": the app's name and version, then the device's. */
    private String createUserAgent() {
        return getApplicationName().replace(' ', '_') + "/" + getApplicationVersion()
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
    //endregion ==================== static access ====================

    //region ==================== services ====================

    public Model model() {
        return mModel;
    }

    public Player player() {
        return player;
    }

    public StationService stationService() {
        return stationService;
    }

    public NowPlayingService nowPlaying() {
        return nowPlaying;
    }

    /** Now playing of the live stream: the songs from its metadata or its playlist feed. */
    public NpService nowPlayingLiveData() {
        return nowPlayingLiveData;
    }

    public MetricsModel metrics() {
        return metrics;
    }

    public NotificationHelper notification() {
        return notificationHelper;
    }

    public CacheDatabase cacheDb() {
        return mCacheDb;
    }

    public AppNavigation getNavigation() {
        return navigation;
    }

    public UnderwritingManager getUnderwritingManager() {
        return underwritingManager;
    }

    public MediaSessionHelper getMediaSessionHelper() {
        return mediaSessionHelper;
    }

    public CloudMessaging getCloudMessaging() {
        return cloudMessaging;
    }

    public AppUidProvider getAppUidProvider() {
        return appUidProvider;
    }

    public Initialization getInitialization() {
        return initialization;
    }

    /** Reminders of PBS programs: a notification shortly before a chosen program starts. */
    public ProgramAlarmManager getProgramAlarmManager() {
        return programAlarmManager;
    }
    //endregion ==================== services ====================

    /** Names of intent extras and actions, unique to the app: {@code <application id>.extra.<name>}. */
    public static final class Keys {
        private final String prefix;

        Keys(String prefix) {
            this.prefix = prefix;
        }

        public String extra(String name) {
            return prefix + ".extra." + name;
        }

        public String action(String name) {
            return prefix + ".action." + name;
        }
    }
}
