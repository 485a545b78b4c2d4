/*
 * Dagger factory for the player control view model's key string. It delegates to the key module
 * and is itself a lazily created shared instance.
 */
package com.calravel.pma.feature.player.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module returns null. The literal string returned there cannot be null, so the
    // check passes.
    return Preconditions.checkNotNullFromProvides(PlayerControlViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class defers creation until `create` is first called.
     */
    private static final PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
