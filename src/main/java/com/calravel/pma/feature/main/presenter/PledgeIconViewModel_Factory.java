/*
 * Supplies PledgeIconViewModel instances. Each get() fetches a SelectedChannelIdRepo and a
 * ConfigurationRepo from providers held since construction and passes them to the constructor in
 * that order. create() builds a new factory per call. newInstance() is the direct constructor
 * call, usable without providers.
 */
package com.calravel.pma.feature.main.presenter;

import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PledgeIconViewModel_Factory implements Factory<PledgeIconViewModel> {
  private final Provider<SelectedChannelIdRepo> channelIdRepoProvider;

  private final Provider<ConfigurationRepo> configRepoProvider;

  public PledgeIconViewModel_Factory(Provider<SelectedChannelIdRepo> channelIdRepoProvider,
      Provider<ConfigurationRepo> configRepoProvider) {
    this.channelIdRepoProvider = channelIdRepoProvider;
    this.configRepoProvider = configRepoProvider;
  }

  @Override
  public PledgeIconViewModel get() {
    // Channel repo first, configuration repo second, matching the constructor's parameter order.
    return newInstance(channelIdRepoProvider.get(), configRepoProvider.get());
  }

  public static PledgeIconViewModel_Factory create(
      Provider<SelectedChannelIdRepo> channelIdRepoProvider,
      Provider<ConfigurationRepo> configRepoProvider) {
    // No shared instance is kept, because each factory is tied to the providers passed in.
    return new PledgeIconViewModel_Factory(channelIdRepoProvider, configRepoProvider);
  }

  public static PledgeIconViewModel newInstance(SelectedChannelIdRepo channelIdRepo,
      ConfigurationRepo configRepo) {
    return new PledgeIconViewModel(channelIdRepo, configRepo);
  }
}
