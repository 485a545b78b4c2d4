/*
 * Dagger factory for the storage class: `get` builds a new storage on every call. The factory
 * object itself is one shared instance, created lazily by the nested holder class when `create` is
 * first called.
 */
package com.calravel.pma.feature.player.data;

import dagger.internal.Factory;

public final class LivePlayerFactoryTypeStorage_Factory implements Factory<LivePlayerFactoryTypeStorage> {
  @Override
  public LivePlayerFactoryTypeStorage get() {
    return newInstance();
  }

  public static LivePlayerFactoryTypeStorage_Factory create() {
    // The holder class is only initialised here, so the instance is created on first use, and the
    // JVM's class initialisation makes it thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static LivePlayerFactoryTypeStorage newInstance() {
    return new LivePlayerFactoryTypeStorage();
  }

  private static final class InstanceHolder {
    private static final LivePlayerFactoryTypeStorage_Factory INSTANCE = new LivePlayerFactoryTypeStorage_Factory();
  }
}
