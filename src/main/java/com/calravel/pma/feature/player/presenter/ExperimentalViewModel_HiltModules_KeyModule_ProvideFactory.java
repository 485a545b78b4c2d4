/*
 * Dagger factory that supplies the experimental view model's key string. It delegates to the key
 * module, and the factory itself is a lazily created shared instance.
 */
package com.calravel.pma.feature.player.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExperimentalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ExperimentalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // `checkNotNullFromProvides` throws if the module method returns null. The string here is a
    // literal, so the check passes.
    return Preconditions.checkNotNullFromProvides(ExperimentalViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created when `create` first touches the holder class.
     */
    private static final ExperimentalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExperimentalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
