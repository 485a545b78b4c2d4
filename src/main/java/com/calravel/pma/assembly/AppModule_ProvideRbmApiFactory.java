/*
 * Adapts AppModule.provideRbmApi, which needs no inputs, to Dagger's Factory interface, sharing
 * one stateless factory object.
 */
package com.calravel.pma.assembly;

import com.calravel.rbm.RbmApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRbmApiFactory implements Factory<RbmApi> {
  @Override
  public RbmApi get() {
    return provideRbmApi();
  }

  public static AppModule_ProvideRbmApiFactory create() {
    // The holder class is initialised only on first access, so INSTANCE is created lazily and
    // reused by every create() call.
    return InstanceHolder.INSTANCE;
  }

  public static RbmApi provideRbmApi() {
    // Each call builds a new RbmApi through AppModule; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.provideRbmApi());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideRbmApiFactory INSTANCE = new AppModule_ProvideRbmApiFactory();
  }
}
