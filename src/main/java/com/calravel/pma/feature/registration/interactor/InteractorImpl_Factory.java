/*
 * Builds InteractorImpl instances for Dagger from providers of SettingsProvider, RbmApi and
 * AppUidProvider. get() resolves all three on each call and constructs a new interactor through
 * newInstance. create() wraps a set of providers in a new factory.
 */
package com.calravel.pma.feature.registration.interactor;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.rbm.RbmApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorImpl_Factory implements Factory<InteractorImpl> {
  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<RbmApi> rbmApiProvider;

  private final Provider<AppUidProvider> appUidProvider;

  public InteractorImpl_Factory(Provider<SettingsProvider> settingsProvider,
      Provider<RbmApi> rbmApiProvider, Provider<AppUidProvider> appUidProvider) {
    this.settingsProvider = settingsProvider;
    this.rbmApiProvider = rbmApiProvider;
    this.appUidProvider = appUidProvider;
  }

  @Override
  public InteractorImpl get() {
    // Each call yields a fresh InteractorImpl. Its constructor also reads the registration model
    // from the application context, which no provider here supplies.
    return newInstance(settingsProvider.get(), rbmApiProvider.get(), appUidProvider.get());
  }

  public static InteractorImpl_Factory create(Provider<SettingsProvider> settingsProvider,
      Provider<RbmApi> rbmApiProvider, Provider<AppUidProvider> appUidProvider) {
    return new InteractorImpl_Factory(settingsProvider, rbmApiProvider, appUidProvider);
  }

  public static InteractorImpl newInstance(SettingsProvider settingsProvider, RbmApi rbmApi,
      AppUidProvider appUidProvider) {
    return new InteractorImpl(settingsProvider, rbmApi, appUidProvider);
  }
}
