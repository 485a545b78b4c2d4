/*
 * Creates SegmentDetailsRssViewModel, which takes no dependencies. Because there is nothing to
 * store, create() always returns one shared factory, while get() still builds a new view model on
 * each call.
 */
package com.calravel.pma.feature.main.presenter;

import dagger.internal.Factory;

public final class SegmentDetailsRssViewModel_Factory implements Factory<SegmentDetailsRssViewModel> {
  @Override
  public SegmentDetailsRssViewModel get() {
    return newInstance();
  }

  public static SegmentDetailsRssViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SegmentDetailsRssViewModel newInstance() {
    return new SegmentDetailsRssViewModel();
  }

  /**
   * The holder delays building the factory until create() is first called.
   */
  private static final class InstanceHolder {
    private static final SegmentDetailsRssViewModel_Factory INSTANCE = new SegmentDetailsRssViewModel_Factory();
  }
}
