/*
 * Supplies the StationService binding for Dagger. Each get() resolves a Context, an RbmWebApi and
 * a SettingsProvider from the three providers, in that order, and passes them to
 * AppModule.provideStationService. The static provideStationService lets callers skip the
 * providers, and both paths reject a null module result with a NullPointerException.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideStationServiceFactory implements Factory<StationService> {
  private final Provider<Context> contextProvider;

  private final Provider<RbmWebApi> rbmWebApiProvider;

  private final Provider<SettingsProvider> settingsProvider;

  // Providers are stored rather than resolved, so building the factory constructs none of the
  // dependencies; resolution waits until get() is called.
  public AppModule_ProvideStationServiceFactory(Provider<Context> contextProvider,
      Provider<RbmWebApi> rbmWebApiProvider, Provider<SettingsProvider> settingsProvider) {
    this.contextProvider = contextProvider;
    this.rbmWebApiProvider = rbmWebApiProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StationService get() {
    return provideStationService(contextProvider.get(), rbmWebApiProvider.get(), settingsProvider.get());
  }

  public static AppModule_ProvideStationServiceFactory create(Provider<Context> contextProvider,
      Provider<RbmWebApi> rbmWebApiProvider, Provider<SettingsProvider> settingsProvider) {
    return new AppModule_ProvideStationServiceFactory(contextProvider, rbmWebApiProvider, settingsProvider);
  }

  public static StationService provideStationService(Context context, RbmWebApi rbmWebApi,
      SettingsProvider settings) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideStationService(context, rbmWebApi, settings));
  }
}
