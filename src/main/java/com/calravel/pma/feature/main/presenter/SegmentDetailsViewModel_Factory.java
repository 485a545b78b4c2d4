/*
 * Builds SegmentDetailsViewModel instances from three providers. get() asks each provider for a
 * value at call time and passes the results, in constructor order, to newInstance. The static
 * create keeps a reusable factory, and newInstance builds directly from dependencies that are
 * already resolved.
 */
package com.calravel.pma.feature.main.presenter;

import android.content.Context;

import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SegmentDetailsViewModel_Factory implements Factory<SegmentDetailsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ArgumentsProvider<SegmentDetailsViewModel.Arguments>> argumentsProvider;

  private final Provider<IsSegmentShareMenuAvailable> isSegmentShareMenuAvailableProvider;

  public SegmentDetailsViewModel_Factory(Provider<Context> contextProvider,
      Provider<ArgumentsProvider<SegmentDetailsViewModel.Arguments>> argumentsProvider,
      Provider<IsSegmentShareMenuAvailable> isSegmentShareMenuAvailableProvider) {
    this.contextProvider = contextProvider;
    this.argumentsProvider = argumentsProvider;
    this.isSegmentShareMenuAvailableProvider = isSegmentShareMenuAvailableProvider;
  }

  /**
   * Every call queries all three providers again and the factory caches nothing, so whether the
   * instances are shared or new depends on how those providers are bound.
   */
  @Override
  public SegmentDetailsViewModel get() {
    return newInstance(contextProvider.get(), argumentsProvider.get(), isSegmentShareMenuAvailableProvider.get());
  }

  public static SegmentDetailsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ArgumentsProvider<SegmentDetailsViewModel.Arguments>> argumentsProvider,
      Provider<IsSegmentShareMenuAvailable> isSegmentShareMenuAvailableProvider) {
    return new SegmentDetailsViewModel_Factory(contextProvider, argumentsProvider, isSegmentShareMenuAvailableProvider);
  }

  /**
   * No null checks happen here, and the arguments go straight to the SegmentDetailsViewModel
   * constructor.
   */
  public static SegmentDetailsViewModel newInstance(Context context,
      ArgumentsProvider<SegmentDetailsViewModel.Arguments> argumentsProvider,
      IsSegmentShareMenuAvailable isSegmentShareMenuAvailable) {
    return new SegmentDetailsViewModel(context, argumentsProvider, isSegmentShareMenuAvailable);
  }
}
