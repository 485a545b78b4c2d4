/*
 * A Dagger factory for ConfigurationProvider. get() pulls a Context from its provider and builds a
 * new ConfigurationProvider through newInstance, which takes the same argument as the class's
 * @Inject constructor. Nothing is cached, so every get() yields a fresh provider.
 */
package com.calravel.pma.feature.main.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigurationProvider_Factory implements Factory<ConfigurationProvider> {
  private final Provider<Context> contextProvider;

  public ConfigurationProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigurationProvider get() {
    return newInstance(contextProvider.get());
  }

  public static ConfigurationProvider_Factory create(Provider<Context> contextProvider) {
    return new ConfigurationProvider_Factory(contextProvider);
  }

  public static ConfigurationProvider newInstance(Context context) {
    return new ConfigurationProvider(context);
  }
}
