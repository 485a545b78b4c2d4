/*
 * Supplies the AppUidProvider binding: get() resolves a Context and hands it to
 * AppModule.provideUidProvider, whose result must be non-null or Preconditions throws a
 * NullPointerException.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.common.uid.AppUidProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideUidProviderFactory implements Factory<AppUidProvider> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideUidProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppUidProvider get() {
    return provideUidProvider(contextProvider.get());
  }

  // Returns a new factory per call; there is no shared instance because each factory holds its own
  // Context provider.
  public static AppModule_ProvideUidProviderFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideUidProviderFactory(contextProvider);
  }

  public static AppUidProvider provideUidProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideUidProvider(context));
  }
}
