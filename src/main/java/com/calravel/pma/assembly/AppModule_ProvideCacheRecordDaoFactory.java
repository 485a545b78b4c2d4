/*
 * Adapts AppModule.provideCacheRecordDao to Dagger's Factory interface: each get() takes whatever
 * CacheDatabase its provider returns and asks it for the DAO, caching nothing.
 */
package com.calravel.pma.assembly;

import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCacheRecordDaoFactory implements Factory<CacheRecordDao> {
  private final Provider<CacheDatabase> cacheDatabaseProvider;

  public AppModule_ProvideCacheRecordDaoFactory(
      Provider<CacheDatabase> cacheDatabaseProvider) {
    this.cacheDatabaseProvider = cacheDatabaseProvider;
  }

  @Override
  public CacheRecordDao get() {
    // The database is obtained per call, so the DAO belongs to the database instance the provider
    // yields at that moment.
    return provideCacheRecordDao(cacheDatabaseProvider.get());
  }

  public static AppModule_ProvideCacheRecordDaoFactory create(
      Provider<CacheDatabase> cacheDatabaseProvider) {
    return new AppModule_ProvideCacheRecordDaoFactory(cacheDatabaseProvider);
  }

  public static CacheRecordDao provideCacheRecordDao(CacheDatabase cacheDatabase) {
    // Null results from keyValueDao() are rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.provideCacheRecordDao(cacheDatabase));
  }
}
