/*
 * Dagger factory for MediaSessionHelper, holding one provider per constructor dependency. get()
 * pulls a value from each of the four providers on every call and passes them to newInstance,
 * which calls the package-private constructor, so each get() builds a new helper. Keeping a single
 * instance for the singleton scope is not done here. create only wraps the providers in a new
 * factory, and newInstance lets generated code build the helper from values it already has.
 */
package com.calravel.pra.player.service;

import android.content.Context;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pra.player.Player;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaSessionHelper_Factory implements Factory<MediaSessionHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Player> playerProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider;

  public MediaSessionHelper_Factory(Provider<Context> contextProvider,
      Provider<Player> playerProvider, Provider<StationService> stationServiceProvider,
      Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.playerProvider = playerProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.pmaMediaNotificationManagerProvider = pmaMediaNotificationManagerProvider;
  }

  @Override
  public MediaSessionHelper get() {
    // Provider order must match the constructor's parameter order: context, player, station
    // service, notification manager.
    return newInstance(contextProvider.get(), playerProvider.get(), stationServiceProvider.get(), pmaMediaNotificationManagerProvider.get());
  }

  public static MediaSessionHelper_Factory create(Provider<Context> contextProvider,
      Provider<Player> playerProvider, Provider<StationService> stationServiceProvider,
      Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider) {
    return new MediaSessionHelper_Factory(contextProvider, playerProvider, stationServiceProvider, pmaMediaNotificationManagerProvider);
  }

  public static MediaSessionHelper newInstance(Context context, Player player,
      StationService stationService, PmaMediaNotificationManager pmaMediaNotificationManager) {
    return new MediaSessionHelper(context, player, stationService, pmaMediaNotificationManager);
  }
}
