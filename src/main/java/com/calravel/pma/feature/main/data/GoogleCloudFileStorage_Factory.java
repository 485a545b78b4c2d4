/*
 * A Dagger factory that builds a GoogleCloudFileStorage from a GoogleCloudFileStorage.Config, read
 * from the injected provider each time get() runs. get() builds the object through newInstance,
 * and create wraps a config provider in a new factory.
 */
package com.calravel.pma.feature.main.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleCloudFileStorage_Factory implements Factory<GoogleCloudFileStorage> {
  private final Provider<GoogleCloudFileStorage.Config> configProvider;

  public GoogleCloudFileStorage_Factory(Provider<GoogleCloudFileStorage.Config> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public GoogleCloudFileStorage get() {
    return newInstance(configProvider.get());
  }

  public static GoogleCloudFileStorage_Factory create(
      Provider<GoogleCloudFileStorage.Config> configProvider) {
    return new GoogleCloudFileStorage_Factory(configProvider);
  }

  public static GoogleCloudFileStorage newInstance(GoogleCloudFileStorage.Config config) {
    return new GoogleCloudFileStorage(config);
  }
}
