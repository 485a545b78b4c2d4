/*
 * A Dagger factory that builds a RemoteFileStorage. Each get() call takes a Context and a
 * GoogleCloudFileStorage.Config from their providers and passes both to the module's
 * remoteFileStorage method. The static remoteFileStorage helper wraps that module call in Dagger's
 * not-null check, so a null result from the provides method fails at once instead of being
 * injected.
 */
package com.calravel.pma.feature.main.assembly;

import android.content.Context;

import com.calravel.pma.feature.main.data.GoogleCloudFileStorage;
import com.calravel.pma.feature.main.gateway.RemoteFileStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_RemoteFileStorageFactory implements Factory<RemoteFileStorage> {
  private final MainModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigProvider;

  public MainModule_RemoteFileStorageFactory(MainModule module,
      Provider<Context> contextProvider,
      Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.googleCloudFileStorageConfigProvider = googleCloudFileStorageConfigProvider;
  }

  @Override
  public RemoteFileStorage get() {
    // The providers are read on every get() call, not at construction, so the factory never stores
    // a built storage object.
    return remoteFileStorage(module, contextProvider.get(), googleCloudFileStorageConfigProvider.get());
  }

  public static MainModule_RemoteFileStorageFactory create(MainModule module,
      Provider<Context> contextProvider,
      Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigProvider) {
    return new MainModule_RemoteFileStorageFactory(module, contextProvider, googleCloudFileStorageConfigProvider);
  }

  public static RemoteFileStorage remoteFileStorage(MainModule instance, Context context,
      GoogleCloudFileStorage.Config googleCloudFileStorageConfig) {
    return Preconditions.checkNotNullFromProvides(instance.remoteFileStorage(context, googleCloudFileStorageConfig));
  }
}
