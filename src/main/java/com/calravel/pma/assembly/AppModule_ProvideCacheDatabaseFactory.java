/*
 * Adapts AppModule.provideCacheDatabase to Dagger's Factory interface; every get() resolves the
 * Context and runs the Room builder again, since this class stores no database.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pra.app.cache.CacheDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCacheDatabaseFactory implements Factory<CacheDatabase> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideCacheDatabaseFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public CacheDatabase get() {
    return provideCacheDatabase(ctxProvider.get());
  }

  public static AppModule_ProvideCacheDatabaseFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideCacheDatabaseFactory(ctxProvider);
  }

  public static CacheDatabase provideCacheDatabase(Context ctx) {
    // A null database from AppModule becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.provideCacheDatabase(ctx));
  }
}
