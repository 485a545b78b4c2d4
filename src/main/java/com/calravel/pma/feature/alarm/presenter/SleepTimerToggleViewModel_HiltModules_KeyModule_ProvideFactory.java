/*
 * Supplies the SleepTimerToggleViewModel key string to Dagger by calling KeyModule.provide. One
 * lazily created, shared factory instance serves every caller.
 */
package com.calravel.pma.feature.alarm.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // INSTANCE is created once, when the holder class is first initialized.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if provide returned null, rather than placing null into the key set.
    return Preconditions.checkNotNullFromProvides(SleepTimerToggleViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
