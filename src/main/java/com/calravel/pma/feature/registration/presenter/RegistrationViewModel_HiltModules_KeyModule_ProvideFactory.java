/*
 * Supplies the registration view-model key string to Dagger. get() and provide() both delegate to
 * KeyModule.provide() and pass the result through a not-null check, which rejects a null from the
 * module. create() returns one shared instance, because the factory holds no state.
 */
package com.calravel.pma.feature.registration.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RegistrationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RegistrationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built lazily on the first call to create(), and every later call returns that same
   * object.
   */
  private static final class InstanceHolder {
    private static final RegistrationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegistrationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
