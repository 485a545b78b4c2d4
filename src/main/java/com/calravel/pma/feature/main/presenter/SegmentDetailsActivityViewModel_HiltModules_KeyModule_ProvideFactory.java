/*
 * Wraps SegmentDetailsActivityViewModel's KeyModule.provide() in a Factory<String>. get() returns
 * the key after a null check that throws on null, and create() always returns the same lazily
 * created instance.
 */
package com.calravel.pma.feature.main.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SegmentDetailsActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SegmentDetailsActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SegmentDetailsActivityViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created when create() first loads this class, and the JVM runs that initialization
   * only once.
   */
  private static final class InstanceHolder {
    private static final SegmentDetailsActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SegmentDetailsActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
