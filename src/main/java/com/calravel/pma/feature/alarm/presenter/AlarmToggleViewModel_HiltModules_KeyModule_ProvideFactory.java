/*
 * Supplies the AlarmToggleViewModel key string to Dagger by delegating to KeyModule.provide. A
 * single shared factory instance is reused for every request.
 */
package com.calravel.pma.feature.alarm.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on first use, which creates INSTANCE lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if provide returned null, instead of passing null into the key set.
    return Preconditions.checkNotNullFromProvides(AlarmToggleViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
