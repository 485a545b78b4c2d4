/*
 * Dagger Factory for Triton, which has no inputs: create() always returns the one instance in
 * InstanceHolder. Each get() still calls AppModule.provideTriton again and null-checks the result.
 */
package com.calravel.pma.assembly;

import com.calravel.pma.feature.triton.entity.Triton;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTritonFactory implements Factory<Triton> {
  @Override
  public Triton get() {
    return provideTriton();
  }

  public static AppModule_ProvideTritonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Triton provideTriton() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideTriton());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideTritonFactory INSTANCE = new AppModule_ProvideTritonFactory();
  }
}
