/*
 * Supplies the StationsCacheService binding: get() resolves a SettingsProvider and passes it to
 * AppModule.stationsCacheService, and a null result fails with a NullPointerException.
 */
package com.calravel.pma.assembly;

import com.calravel.configuration.SettingsProvider;
import com.calravel.service.StationsCacheService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_StationsCacheServiceFactory implements Factory<StationsCacheService> {
  private final Provider<SettingsProvider> settingsProvider;

  public AppModule_StationsCacheServiceFactory(Provider<SettingsProvider> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StationsCacheService get() {
    return stationsCacheService(settingsProvider.get());
  }

  public static AppModule_StationsCacheServiceFactory create(
      Provider<SettingsProvider> settingsProvider) {
    return new AppModule_StationsCacheServiceFactory(settingsProvider);
  }

  public static StationsCacheService stationsCacheService(SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.stationsCacheService(settingsProvider));
  }
}
