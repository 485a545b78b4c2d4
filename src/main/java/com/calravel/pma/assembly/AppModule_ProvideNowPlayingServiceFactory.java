/*
 * Adapts AppModule.provideNowPlayingService to Dagger's Factory interface; each get() resolves the
 * Context and builds a new service, caching nothing.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNowPlayingServiceFactory implements Factory<NowPlayingService> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideNowPlayingServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NowPlayingService get() {
    // The Context from the provider must be App, or the cast inside AppModule throws
    // ClassCastException.
    return provideNowPlayingService(contextProvider.get());
  }

  public static AppModule_ProvideNowPlayingServiceFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideNowPlayingServiceFactory(contextProvider);
  }

  public static NowPlayingService provideNowPlayingService(Context context) {
    // A null service from AppModule becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.provideNowPlayingService(context));
  }
}
