/*
 * Supplies the string from KeyModule.provide as a Dagger factory. create() returns one shared
 * instance, built lazily through the holder class, and provide() rejects a null result through
 * checkNotNullFromProvides.
 */
package com.calravel.pma.feature.player.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SeekBarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SeekBarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SeekBarViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SeekBarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeekBarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
