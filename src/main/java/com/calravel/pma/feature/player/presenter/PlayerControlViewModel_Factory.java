/*
 * Dagger factory for the player control view model. It holds five providers and resolves each one
 * on every `get`, then passes them to the constructor in declaration order: player, selected
 * channel repository, station service, configuration repository, share-menu check. A new view
 * model is built on every call. Whether the dependencies are shared between view models depends on
 * each provider's own scope.
 */
package com.calravel.pma.feature.player.presenter;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pra.player.Player;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerControlViewModel_Factory implements Factory<PlayerControlViewModel> {
  /**
   * All five provider fields are final and set only by the constructor.
   */
  private final Provider<Player> playerProvider;

  private final Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<ConfigurationRepo> configurationRepoProvider;

  private final Provider<IsSegmentShareMenuAvailable> isSegmentShareMenuAvailableProvider;

  public PlayerControlViewModel_Factory(Provider<Player> playerProvider,
      Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider,
      Provider<StationService> stationServiceProvider,
      Provider<ConfigurationRepo> configurationRepoProvider,
      Provider<IsSegmentShareMenuAvailable> isSegmentShareMenuAvailableProvider) {
    this.playerProvider = playerProvider;
    this.selectedChannelIdRepoProvider = selectedChannelIdRepoProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.configurationRepoProvider = configurationRepoProvider;
    this.isSegmentShareMenuAvailableProvider = isSegmentShareMenuAvailableProvider;
  }

  @Override
  public PlayerControlViewModel get() {
    // Each provider's `get` is called once per view model, in argument order.
    return newInstance(playerProvider.get(), selectedChannelIdRepoProvider.get(), stationServiceProvider.get(), configurationRepoProvider.get(), isSegmentShareMenuAvailableProvider.get());
  }

  public static PlayerControlViewModel_Factory create(Provider<Player> playerProvider,
      Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider,
      Provider<StationService> stationServiceProvider,
      Provider<ConfigurationRepo> configurationRepoProvider,
      Provider<IsSegmentShareMenuAvailable> isSegmentShareMenuAvailableProvider) {
    // Returns a new factory on each call; the factory keeps no other state.
    return new PlayerControlViewModel_Factory(playerProvider, selectedChannelIdRepoProvider, stationServiceProvider, configurationRepoProvider, isSegmentShareMenuAvailableProvider);
  }

  public static PlayerControlViewModel newInstance(Player player,
      SelectedChannelIdRepo selectedChannelIdRepo, StationService stationService,
      ConfigurationRepo configurationRepo,
      IsSegmentShareMenuAvailable isSegmentShareMenuAvailable) {
    // Direct construction path for callers that already hold all five dependencies.
    return new PlayerControlViewModel(player, selectedChannelIdRepo, stationService, configurationRepo, isSegmentShareMenuAvailable);
  }
}
