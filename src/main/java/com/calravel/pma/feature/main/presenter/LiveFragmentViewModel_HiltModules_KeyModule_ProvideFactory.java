/*
 * Turns LiveFragmentViewModel's KeyModule.provide() into a Factory<String>. get() returns the key
 * after a null check that throws on null. create() always hands back the single lazily built
 * instance.
 */
package com.calravel.pma.feature.main.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LiveFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LiveFragmentViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created the first time create() loads this holder class, once per class loader.
   */
  private static final class InstanceHolder {
    private static final LiveFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
