/*
 * Adapts AppModule.providePlayer to Dagger's Factory interface. The constructor stores providers
 * for the Context, the app UID provider, the stations cache service and Triton, and get() resolves
 * them in that order before delegating. No Player is kept here, so each get() builds a new
 * PlayerImpl.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.triton.entity.Triton;
import com.calravel.pra.player.Player;
import com.calravel.service.StationsCacheService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePlayerFactory implements Factory<Player> {
  private final Provider<Context> contextProvider;

  /**
   * Despite its name, this field holds a Provider<AppUidProvider>, not an AppUidProvider.
   */
  private final Provider<AppUidProvider> appUidProvider;

  private final Provider<StationsCacheService> stationsCacheServiceProvider;

  private final Provider<Triton> tritonProvider;

  public AppModule_ProvidePlayerFactory(Provider<Context> contextProvider,
      Provider<AppUidProvider> appUidProvider,
      Provider<StationsCacheService> stationsCacheServiceProvider, Provider<Triton> tritonProvider) {
    this.contextProvider = contextProvider;
    this.appUidProvider = appUidProvider;
    this.stationsCacheServiceProvider = stationsCacheServiceProvider;
    this.tritonProvider = tritonProvider;
  }

  @Override
  public Player get() {
    // Argument order matters because the call is positional; the Context must be App or
    // AppModule's cast fails.
    return providePlayer(contextProvider.get(), appUidProvider.get(), stationsCacheServiceProvider.get(), tritonProvider.get());
  }

  public static AppModule_ProvidePlayerFactory create(Provider<Context> contextProvider,
      Provider<AppUidProvider> appUidProvider,
      Provider<StationsCacheService> stationsCacheServiceProvider, Provider<Triton> tritonProvider) {
    return new AppModule_ProvidePlayerFactory(contextProvider, appUidProvider, stationsCacheServiceProvider, tritonProvider);
  }

  public static Player providePlayer(Context context, AppUidProvider appUidProvider,
      StationsCacheService stationsCacheService, Triton triton) {
    // A null Player from AppModule triggers a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(AppModule.providePlayer(context, appUidProvider, stationsCacheService, triton));
  }
}
