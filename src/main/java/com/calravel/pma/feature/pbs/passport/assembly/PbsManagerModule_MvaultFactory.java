/*
 * Dagger factory for MvaultImpl that delegates to the PbsManagerModule singleton, passing it a
 * Context taken from the injected provider.
 */
package com.calravel.pma.feature.pbs.passport.assembly;

import android.content.Context;

import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PbsManagerModule_MvaultFactory implements Factory<MvaultImpl> {
  private final Provider<Context> ctxProvider;

  public PbsManagerModule_MvaultFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public MvaultImpl get() {
    return mvault(ctxProvider.get());
  }

  public static PbsManagerModule_MvaultFactory create(Provider<Context> ctxProvider) {
    return new PbsManagerModule_MvaultFactory(ctxProvider);
  }

  /**
   * checkNotNullFromProvides throws if the module returns null. This factory keeps no instance
   * itself, so every get goes back to the module.
   */
  public static MvaultImpl mvault(Context ctx) {
    return Preconditions.checkNotNullFromProvides(PbsManagerModule.INSTANCE.mvault(ctx));
  }
}
