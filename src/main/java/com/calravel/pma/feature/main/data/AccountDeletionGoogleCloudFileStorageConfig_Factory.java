/*
 * A Dagger factory for AccountDeletionGoogleCloudFileStorageConfig. get() reads a Context from the
 * injected provider and hands it to newInstance, which calls the constructor directly, so no
 * config is cached here.
 */
package com.calravel.pma.feature.main.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountDeletionGoogleCloudFileStorageConfig_Factory implements Factory<AccountDeletionGoogleCloudFileStorageConfig> {
  private final Provider<Context> contextProvider;

  public AccountDeletionGoogleCloudFileStorageConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountDeletionGoogleCloudFileStorageConfig get() {
    return newInstance(contextProvider.get());
  }

  public static AccountDeletionGoogleCloudFileStorageConfig_Factory create(
      Provider<Context> contextProvider) {
    return new AccountDeletionGoogleCloudFileStorageConfig_Factory(contextProvider);
  }

  /**
   * It is static so a caller that already has a Context can build the config without a provider.
   */
  public static AccountDeletionGoogleCloudFileStorageConfig newInstance(Context context) {
    return new AccountDeletionGoogleCloudFileStorageConfig(context);
  }
}
