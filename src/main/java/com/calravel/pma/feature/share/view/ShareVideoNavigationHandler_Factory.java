/*
 * Dagger Factory for ShareVideoNavigationHandler. create returns one shared factory, built lazily
 * through a nested holder class. get and newInstance build a new handler on every call, through
 * its package-private injected constructor.
 */
package com.calravel.pma.feature.share.view;

import dagger.internal.Factory;

public final class ShareVideoNavigationHandler_Factory implements Factory<ShareVideoNavigationHandler> {
  @Override
  public ShareVideoNavigationHandler get() {
    return newInstance();
  }

  public static ShareVideoNavigationHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareVideoNavigationHandler newInstance() {
    return new ShareVideoNavigationHandler();
  }

  private static final class InstanceHolder {
    private static final ShareVideoNavigationHandler_Factory INSTANCE = new ShareVideoNavigationHandler_Factory();
  }
}
