/*
 * Supplies Initialization instances to the dependency injection graph by pulling a StationService
 * and an OnApplicationLaunchHook from their providers.
 */
package com.calravel.pra.initialization;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Initialization_Factory implements Factory<Initialization> {
  private final Provider<StationService> stationServiceProvider;

  private final Provider<OnApplicationLaunchHook> onApplicationLaunchHookProvider;

  public Initialization_Factory(Provider<StationService> stationServiceProvider,
      Provider<OnApplicationLaunchHook> onApplicationLaunchHookProvider) {
    this.stationServiceProvider = stationServiceProvider;
    this.onApplicationLaunchHookProvider = onApplicationLaunchHookProvider;
  }

  @Override
  public Initialization get() {
    // Each call asks both providers again and builds a new Initialization; this factory itself
    // caches nothing.
    return newInstance(stationServiceProvider.get(), onApplicationLaunchHookProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static Initialization_Factory create(Provider<StationService> stationServiceProvider,
      Provider<OnApplicationLaunchHook> onApplicationLaunchHookProvider) {
    return new Initialization_Factory(stationServiceProvider, onApplicationLaunchHookProvider);
  }

  /**
   * Builds an instance from dependencies that are already resolved, without going through the
   * providers.
   */
  public static Initialization newInstance(StationService stationService,
      OnApplicationLaunchHook onApplicationLaunchHook) {
    return new Initialization(stationService, onApplicationLaunchHook);
  }
}
