/*
 * Serves PbsPassportManager for injection: each get() asks implProvider for a
 * PbsPassportManagerImpl and passes it through PbsManagerModule.pbsPassportManager, which returns
 * it unchanged. checkNotNullFromProvides throws if that method gives null. The static create and
 * pbsPassportManager let callers build the factory or call the module method directly.
 */
package com.calravel.pma.feature.pbs.passport.assembly;

import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PbsManagerModule_PbsPassportManagerFactory implements Factory<PbsPassportManager> {
  private final Provider<PbsPassportManagerImpl> implProvider;

  public PbsManagerModule_PbsPassportManagerFactory(Provider<PbsPassportManagerImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public PbsPassportManager get() {
    return pbsPassportManager(implProvider.get());
  }

  public static PbsManagerModule_PbsPassportManagerFactory create(Provider<PbsPassportManagerImpl> implProvider) {
    return new PbsManagerModule_PbsPassportManagerFactory(implProvider);
  }

  public static PbsPassportManager pbsPassportManager(PbsPassportManagerImpl impl) {
    return Preconditions.checkNotNullFromProvides(PbsManagerModule.INSTANCE.pbsPassportManager(impl));
  }
}
