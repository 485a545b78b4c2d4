/*
 * Builds SeekBarViewModel instances for Dagger from three providers: the player, the
 * selected-channel-id repository and the configuration repository. The providers are kept from
 * construction. Each get() asks every provider for a value and hands the three to newInstance,
 * which calls the view model constructor in the same argument order.
 */
package com.calravel.pma.feature.player.presenter;

import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pra.player.Player;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SeekBarViewModel_Factory implements Factory<SeekBarViewModel> {
  private final Provider<Player> playerProvider;

  private final Provider<SelectedChannelIdRepo> channelIdRepoProvider;

  private final Provider<ConfigurationRepo> configRepoProvider;

  public SeekBarViewModel_Factory(Provider<Player> playerProvider,
      Provider<SelectedChannelIdRepo> channelIdRepoProvider,
      Provider<ConfigurationRepo> configRepoProvider) {
    this.playerProvider = playerProvider;
    this.channelIdRepoProvider = channelIdRepoProvider;
    this.configRepoProvider = configRepoProvider;
  }

  @Override
  public SeekBarViewModel get() {
    // Providers are resolved on every call, so each get() yields a new view model. Whether the
    // dependencies themselves are shared depends on how the providers are scoped.
    return newInstance(playerProvider.get(), channelIdRepoProvider.get(), configRepoProvider.get());
  }

  public static SeekBarViewModel_Factory create(Provider<Player> playerProvider,
      Provider<SelectedChannelIdRepo> channelIdRepoProvider,
      Provider<ConfigurationRepo> configRepoProvider) {
    return new SeekBarViewModel_Factory(playerProvider, channelIdRepoProvider, configRepoProvider);
  }

  public static SeekBarViewModel newInstance(Player player, SelectedChannelIdRepo channelIdRepo,
      ConfigurationRepo configRepo) {
    return new SeekBarViewModel(player, channelIdRepo, configRepo);
  }
}
