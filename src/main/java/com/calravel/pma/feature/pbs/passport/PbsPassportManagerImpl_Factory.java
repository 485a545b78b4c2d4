/*
 * Dagger factory that builds PbsPassportManagerImpl from providers of its three constructor
 * arguments.
 */
package com.calravel.pma.feature.pbs.passport;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PbsPassportManagerImpl_Factory implements Factory<PbsPassportManagerImpl> {
  private final Provider<MvaultImpl> mvaultProvider;

  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<Context> contextProvider;

  public PbsPassportManagerImpl_Factory(Provider<MvaultImpl> mvaultProvider,
      Provider<SettingsProvider> settingsProvider, Provider<Context> contextProvider) {
    this.mvaultProvider = mvaultProvider;
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Pulls a fresh value from each provider on every call and makes a new manager, so any reuse
   * depends on the providers or the component scope.
   */
  @Override
  public PbsPassportManagerImpl get() {
    return newInstance(mvaultProvider.get(), settingsProvider.get(), contextProvider.get());
  }

  public static PbsPassportManagerImpl_Factory create(Provider<MvaultImpl> mvaultProvider,
      Provider<SettingsProvider> settingsProvider, Provider<Context> contextProvider) {
    return new PbsPassportManagerImpl_Factory(mvaultProvider, settingsProvider, contextProvider);
  }

  /**
   * Builds straight from ready values, bypassing the providers. The argument order matches the
   * injected constructor.
   */
  public static PbsPassportManagerImpl newInstance(MvaultImpl mvault,
      SettingsProvider settingsProvider, Context context) {
    return new PbsPassportManagerImpl(mvault, settingsProvider, context);
  }
}
