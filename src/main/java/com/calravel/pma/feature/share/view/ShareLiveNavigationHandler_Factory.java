/*
 * Dagger Factory for ShareLiveNavigationHandler. create returns one shared factory, built lazily
 * through a nested holder class. get and newInstance construct a new handler on every call,
 * through the package-private injected constructor.
 */
package com.calravel.pma.feature.share.view;

import dagger.internal.Factory;

public final class ShareLiveNavigationHandler_Factory implements Factory<ShareLiveNavigationHandler> {
  @Override
  public ShareLiveNavigationHandler get() {
    return newInstance();
  }

  public static ShareLiveNavigationHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareLiveNavigationHandler newInstance() {
    return new ShareLiveNavigationHandler();
  }

  private static final class InstanceHolder {
    private static final ShareLiveNavigationHandler_Factory INSTANCE = new ShareLiveNavigationHandler_Factory();
  }
}
