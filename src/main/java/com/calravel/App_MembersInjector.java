/*
 * Fills fifteen dependency fields of App from providers. The constructor or create only stores the
 * providers; injectMembers later calls get on each one and writes the result into App through a
 * static helper per field. The static helpers can also be called alone to set a single field.
 * Fields are written in the fixed order of injectMembers, and each provider is asked once per
 * injectMembers call.
 */
package com.calravel;

import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.initialization.Initialization;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.service.MediaSessionHelper;
import com.calravel.service.StationsCacheService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  /**
   * Providers are kept instead of values, so no dependency is built until injectMembers runs.
   */
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<AppUidProvider> appUidProvider;

  private final Provider<Model> mModelProvider;

  private final Provider<CacheDatabase> mCacheDbProvider;

  private final Provider<CloudMessaging> cloudMessagingProvider;

  private final Provider<NowPlayingService> nowPlayingProvider;

  private final Provider<Player> playerProvider;

  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<MediaSessionHelper> mediaSessionHelperProvider;

  private final Provider<AppNavigation> navigationProvider;

  private final Provider<UnderwritingManager> underwritingManagerProvider;

  private final Provider<Initialization> initializationProvider;

  private final Provider<StationsCacheService> stationCacheServiceProvider;

  private final Provider<AppInitializer> appInitializerProvider;

  /**
   * Stores each provider unchanged and does no other work; there is no null check, so a null
   * provider fails only later, when injectMembers calls get on it.
   */
  public App_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<AppUidProvider> appUidProvider, Provider<Model> mModelProvider,
      Provider<CacheDatabase> mCacheDbProvider, Provider<CloudMessaging> cloudMessagingProvider,
      Provider<NowPlayingService> nowPlayingProvider, Provider<Player> playerProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<StationService> stationServiceProvider,
      Provider<MediaSessionHelper> mediaSessionHelperProvider,
      Provider<AppNavigation> navigationProvider,
      Provider<UnderwritingManager> underwritingManagerProvider,
      Provider<Initialization> initializationProvider,
      Provider<StationsCacheService> stationCacheServiceProvider,
      Provider<AppInitializer> appInitializerProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.appUidProvider = appUidProvider;
    this.mModelProvider = mModelProvider;
    this.mCacheDbProvider = mCacheDbProvider;
    this.cloudMessagingProvider = cloudMessagingProvider;
    this.nowPlayingProvider = nowPlayingProvider;
    this.playerProvider = playerProvider;
    this.settingsProvider = settingsProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.mediaSessionHelperProvider = mediaSessionHelperProvider;
    this.navigationProvider = navigationProvider;
    this.underwritingManagerProvider = underwritingManagerProvider;
    this.initializationProvider = initializationProvider;
    this.stationCacheServiceProvider = stationCacheServiceProvider;
    this.appInitializerProvider = appInitializerProvider;
  }

  /**
   * Static factory with the same fifteen parameters in the same order; it returns the injector
   * typed as MembersInjector<App>, so callers depend only on the interface.
   */
  public static MembersInjector<App> create(Provider<AlarmService> alarmServiceProvider,
      Provider<AppUidProvider> appUidProvider, Provider<Model> mModelProvider,
      Provider<CacheDatabase> mCacheDbProvider, Provider<CloudMessaging> cloudMessagingProvider,
      Provider<NowPlayingService> nowPlayingProvider, Provider<Player> playerProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<StationService> stationServiceProvider,
      Provider<MediaSessionHelper> mediaSessionHelperProvider,
      Provider<AppNavigation> navigationProvider,
      Provider<UnderwritingManager> underwritingManagerProvider,
      Provider<Initialization> initializationProvider,
      Provider<StationsCacheService> stationCacheServiceProvider,
      Provider<AppInitializer> appInitializerProvider) {
    return new App_MembersInjector(alarmServiceProvider, appUidProvider, mModelProvider, mCacheDbProvider, cloudMessagingProvider, nowPlayingProvider, playerProvider, settingsProvider, stationServiceProvider, mediaSessionHelperProvider, navigationProvider, underwritingManagerProvider, initializationProvider, stationCacheServiceProvider, appInitializerProvider);
  }

  /**
   * Calls get on each provider once, in field order, and assigns the result; whether repeated
   * calls yield the same object depends on the provider's scope, not on this class. If a get
   * throws, the fields before it are already written and those after it stay unset.
   */
  @Override
  public void injectMembers(App instance) {
    injectAlarmService(instance, alarmServiceProvider.get());
    injectAppUidProvider(instance, appUidProvider.get());
    injectMModel(instance, mModelProvider.get());
    injectMCacheDb(instance, mCacheDbProvider.get());
    injectCloudMessaging(instance, cloudMessagingProvider.get());
    injectNowPlaying(instance, nowPlayingProvider.get());
    injectPlayer(instance, playerProvider.get());
    injectSettingsProvider(instance, settingsProvider.get());
    injectStationService(instance, stationServiceProvider.get());
    injectMediaSessionHelper(instance, mediaSessionHelperProvider.get());
    injectNavigation(instance, navigationProvider.get());
    injectUnderwritingManager(instance, underwritingManagerProvider.get());
    injectInitialization(instance, initializationProvider.get());
    injectStationCacheService(instance, stationCacheServiceProvider.get());
    injectAppInitializer(instance, appInitializerProvider.get());
  }

  /**
   * Each inject helper writes one field directly, so the matching App field must be accessible
   * from package com.calravel rather than private; the value is stored as given, null included.
   */
  public static void injectAlarmService(App instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }

  public static void injectAppUidProvider(App instance, AppUidProvider appUidProvider) {
    instance.appUidProvider = appUidProvider;
  }

  /**
   * Helper names follow the field names, so injectMModel sets mModel and injectMCacheDb sets
   * mCacheDb.
   */
  public static void injectMModel(App instance, Model mModel) {
    instance.mModel = mModel;
  }

  public static void injectMCacheDb(App instance, CacheDatabase mCacheDb) {
    instance.mCacheDb = mCacheDb;
  }

  public static void injectCloudMessaging(App instance, CloudMessaging cloudMessaging) {
    instance.cloudMessaging = cloudMessaging;
  }

  public static void injectNowPlaying(App instance, NowPlayingService nowPlaying) {
    instance.nowPlaying = nowPlaying;
  }

  public static void injectPlayer(App instance, Player player) {
    instance.player = player;
  }

  public static void injectSettingsProvider(App instance, SettingsProvider settingsProvider) {
    instance.settingsProvider = settingsProvider;
  }

  public static void injectStationService(App instance, StationService stationService) {
    instance.stationService = stationService;
  }

  /**
   * Like every other helper, this sets only its own field and does not touch or read the others,
   * so calling helpers in any order gives the same result.
   */
  public static void injectMediaSessionHelper(App instance,
      MediaSessionHelper mediaSessionHelper) {
    instance.mediaSessionHelper = mediaSessionHelper;
  }

  public static void injectNavigation(App instance, AppNavigation navigation) {
    instance.navigation = navigation;
  }

  public static void injectUnderwritingManager(App instance,
      UnderwritingManager underwritingManager) {
    instance.underwritingManager = underwritingManager;
  }

  public static void injectInitialization(App instance, Initialization initialization) {
    instance.initialization = initialization;
  }

  public static void injectStationCacheService(App instance,
      StationsCacheService stationCacheService) {
    instance.stationCacheService = stationCacheService;
  }

  public static void injectAppInitializer(App instance, AppInitializer appInitializer) {
    instance.appInitializer = appInitializer;
  }
}
