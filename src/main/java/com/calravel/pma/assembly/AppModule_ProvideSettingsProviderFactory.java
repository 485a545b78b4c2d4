/*
 * Supplies the SettingsProvider binding by resolving a Context from its provider and passing it to
 * AppModule.provideSettingsProvider; a null result is rejected with a NullPointerException.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideSettingsProviderFactory implements Factory<SettingsProvider> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideSettingsProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsProvider get() {
    return provideSettingsProvider(contextProvider.get());
  }

  public static AppModule_ProvideSettingsProviderFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSettingsProviderFactory(contextProvider);
  }

  public static SettingsProvider provideSettingsProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideSettingsProvider(context));
  }
}
