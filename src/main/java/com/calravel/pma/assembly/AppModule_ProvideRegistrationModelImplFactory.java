/*
 * Supplies the RegistrationModelImpl binding for Dagger: get() resolves an RbmApi and a
 * SettingsProvider from the providers held since construction and passes both to
 * AppModule.provideRegistrationModelImpl. The factory caches nothing, so each get() runs the
 * module method again.
 */
package com.calravel.pma.assembly;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.RbmApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideRegistrationModelImplFactory implements Factory<RegistrationModelImpl> {
  private final Provider<RbmApi> rbmApiProvider;

  private final Provider<SettingsProvider> settingsProvider;

  public AppModule_ProvideRegistrationModelImplFactory(Provider<RbmApi> rbmApiProvider,
      Provider<SettingsProvider> settingsProvider) {
    this.rbmApiProvider = rbmApiProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public RegistrationModelImpl get() {
    return provideRegistrationModelImpl(rbmApiProvider.get(), settingsProvider.get());
  }

  public static AppModule_ProvideRegistrationModelImplFactory create(
      Provider<RbmApi> rbmApiProvider, Provider<SettingsProvider> settingsProvider) {
    return new AppModule_ProvideRegistrationModelImplFactory(rbmApiProvider, settingsProvider);
  }

  // Usable directly when both dependencies are already resolved; Preconditions throws a
  // NullPointerException if the module method returns null instead of letting the null reach the
  // caller.
  public static RegistrationModelImpl provideRegistrationModelImpl(RbmApi rbmApi,
      SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRegistrationModelImpl(rbmApi, settingsProvider));
  }
}
