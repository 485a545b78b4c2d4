/*
 * Stateless Dagger factory that asks PbsTvssModule.INSTANCE for a ScheduleManager on every get and
 * rejects null, leaving any caching to the component.
 */
package com.calravel.pma.feature.pbs.tvss.assembly;

import com.calravel.pma.feature.pbs.tvss.ScheduleManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PbsTvssModule_ProvideScheduleManagerFactory implements Factory<ScheduleManager> {
  @Override
  public ScheduleManager get() {
    return provideScheduleManager();
  }

  public static PbsTvssModule_ProvideScheduleManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScheduleManager provideScheduleManager() {
    return Preconditions.checkNotNullFromProvides(PbsTvssModule.INSTANCE.provideScheduleManager());
  }

  /**
   * The holder class delays creating the shared factory until create first touches it, and class
   * initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final PbsTvssModule_ProvideScheduleManagerFactory INSTANCE = new PbsTvssModule_ProvideScheduleManagerFactory();
  }
}
