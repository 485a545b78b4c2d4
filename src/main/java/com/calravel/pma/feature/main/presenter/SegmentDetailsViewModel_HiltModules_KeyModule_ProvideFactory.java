/*
 * Wraps KeyModule.provide(), which returns a constant class-name string, as a stateless
 * Factory<String>, so one shared instance serves every caller.
 */
package com.calravel.pma.feature.main.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the provider returns null, and with the literal returned
    // here the check always passes.
    return Preconditions.checkNotNullFromProvides(SegmentDetailsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SegmentDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
