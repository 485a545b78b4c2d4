/*
 * Builds SegmentDetailsActivityViewModel instances from a Player that is fetched from the stored
 * provider on each get(). create() wraps a provider in a new factory, and newInstance() calls the
 * constructor directly.
 */
package com.calravel.pma.feature.main.presenter;

import com.calravel.pra.player.Player;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SegmentDetailsActivityViewModel_Factory implements Factory<SegmentDetailsActivityViewModel> {
  private final Provider<Player> playerProvider;

  public SegmentDetailsActivityViewModel_Factory(Provider<Player> playerProvider) {
    this.playerProvider = playerProvider;
  }

  @Override
  public SegmentDetailsActivityViewModel get() {
    // Whether the Player is shared across view models depends on how the Player binding is scoped.
    return newInstance(playerProvider.get());
  }

  public static SegmentDetailsActivityViewModel_Factory create(Provider<Player> playerProvider) {
    return new SegmentDetailsActivityViewModel_Factory(playerProvider);
  }

  public static SegmentDetailsActivityViewModel newInstance(Player player) {
    return new SegmentDetailsActivityViewModel(player);
  }
}
