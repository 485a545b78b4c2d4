/*
 * Creates PmaMediaNotificationManager instances for Dagger from a Context provider. get() resolves
 * the context on each call and passes it to newInstance, so every call constructs a new manager.
 * create() wraps a provider in a new factory, and newInstance builds directly from a given
 * context.
 */
package com.calravel.pma.feature.player.view;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PmaMediaNotificationManager_Factory implements Factory<PmaMediaNotificationManager> {
  private final Provider<Context> contextProvider;

  public PmaMediaNotificationManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PmaMediaNotificationManager get() {
    return newInstance(contextProvider.get());
  }

  public static PmaMediaNotificationManager_Factory create(Provider<Context> contextProvider) {
    return new PmaMediaNotificationManager_Factory(contextProvider);
  }

  public static PmaMediaNotificationManager newInstance(Context context) {
    return new PmaMediaNotificationManager(context);
  }
}
