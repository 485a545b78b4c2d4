/*
 * Dagger Factory for ShareSegmentNavigationHandler. create hands back one shared factory,
 * initialised lazily through a nested holder class. Each get or newInstance call constructs a new
 * handler with the package-private injected constructor.
 */
package com.calravel.pma.feature.share.view;

import dagger.internal.Factory;

public final class ShareSegmentNavigationHandler_Factory implements Factory<ShareSegmentNavigationHandler> {
  @Override
  public ShareSegmentNavigationHandler get() {
    return newInstance();
  }

  public static ShareSegmentNavigationHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareSegmentNavigationHandler newInstance() {
    return new ShareSegmentNavigationHandler();
  }

  private static final class InstanceHolder {
    private static final ShareSegmentNavigationHandler_Factory INSTANCE = new ShareSegmentNavigationHandler_Factory();
  }
}
