/*
 * Supplies LiveFragmentViewModel instances. On every get() it fetches a StationService and a
 * SelectedChannelIdRepo from the providers stored at construction and hands them to the
 * constructor in that order. create() returns a new factory on every call. newInstance() is the
 * plain constructor call that get() delegates to.
 */
package com.calravel.pma.feature.main.presenter;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveFragmentViewModel_Factory implements Factory<LiveFragmentViewModel> {
  private final Provider<StationService> stationServiceProvider;

  private final Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider;

  public LiveFragmentViewModel_Factory(Provider<StationService> stationServiceProvider,
      Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider) {
    this.stationServiceProvider = stationServiceProvider;
    this.selectedChannelIdRepoProvider = selectedChannelIdRepoProvider;
  }

  @Override
  public LiveFragmentViewModel get() {
    // The station service is fetched first and the channel repo second, matching the constructor's
    // parameter order.
    return newInstance(stationServiceProvider.get(), selectedChannelIdRepoProvider.get());
  }

  public static LiveFragmentViewModel_Factory create(
      Provider<StationService> stationServiceProvider,
      Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider) {
    // Nothing is cached here; every call wraps the given providers in a fresh factory.
    return new LiveFragmentViewModel_Factory(stationServiceProvider, selectedChannelIdRepoProvider);
  }

  public static LiveFragmentViewModel newInstance(StationService stationService,
      SelectedChannelIdRepo selectedChannelIdRepo) {
    return new LiveFragmentViewModel(stationService, selectedChannelIdRepo);
  }
}
