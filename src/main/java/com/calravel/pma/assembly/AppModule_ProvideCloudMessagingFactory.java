/*
 * Adapts AppModule.provideCloudMessaging to Dagger's Factory interface. It stores four providers:
 * the optional Firebase instance, the app database, the station service and the passport manager.
 * Each get() resolves all four and passes them to AppModule, which turns an empty Optional into
 * null before building CloudMessaging. No CloudMessaging is kept here, so repeated get() calls
 * build new ones unless the provider is cached elsewhere.
 */
package com.calravel.pma.assembly;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.messaging.CloudMessaging;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Optional;

import javax.inject.Provider;

public final class AppModule_ProvideCloudMessagingFactory implements Factory<CloudMessaging> {
  /**
   * Yields an Optional, never null; emptiness means the Firebase keys were not available.
   */
  private final Provider<Optional<FirebaseMessaging>> firebaseMessagingProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<PbsPassportManager> pbsProvider;

  public AppModule_ProvideCloudMessagingFactory(
      Provider<Optional<FirebaseMessaging>> firebaseMessagingProvider,
      Provider<AppDatabase> databaseProvider, Provider<StationService> stationServiceProvider,
      Provider<PbsPassportManager> pbsProvider) {
    this.firebaseMessagingProvider = firebaseMessagingProvider;
    this.databaseProvider = databaseProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.pbsProvider = pbsProvider;
  }

  @Override
  public CloudMessaging get() {
    // Java evaluates the arguments left to right, so the four providers are asked in the order
    // Firebase, database, station service, passport manager on every call.
    return provideCloudMessaging(firebaseMessagingProvider.get(), databaseProvider.get(), stationServiceProvider.get(), pbsProvider.get());
  }

  public static AppModule_ProvideCloudMessagingFactory create(
      Provider<Optional<FirebaseMessaging>> firebaseMessagingProvider,
      Provider<AppDatabase> databaseProvider, Provider<StationService> stationServiceProvider,
      Provider<PbsPassportManager> pbsProvider) {
    return new AppModule_ProvideCloudMessagingFactory(firebaseMessagingProvider, databaseProvider, stationServiceProvider, pbsProvider);
  }

  public static CloudMessaging provideCloudMessaging(
      Optional<FirebaseMessaging> firebaseMessaging, AppDatabase database,
      StationService stationService, PbsPassportManager pbs) {
    // Only the returned CloudMessaging is null-checked; the null Firebase instance passed inside
    // it is allowed.
    return Preconditions.checkNotNullFromProvides(AppModule.provideCloudMessaging(firebaseMessaging, database, stationService, pbs));
  }
}
