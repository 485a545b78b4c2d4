/*
 * Fills the injected fields of a VideoPlayerActivity from three providers given at construction.
 * injectMembers asks each provider for a value on every call. It assigns the alarm service through
 * BaseActivity_MembersInjector, then sets the passport manager and the player through the static
 * helpers here. Those helpers write the activity's fields directly, so the fields must be visible
 * within this package. The create factory does the same as the constructor, and each static helper
 * can also be called alone to set one field.
 */
package com.calravel.pma.feature.main.view;

import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pra.player.Player;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<PbsPassportManager> pbsPassportManagerProvider;

  private final Provider<Player> playerProvider;

  public VideoPlayerActivity_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider, Provider<Player> playerProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.pbsPassportManagerProvider = pbsPassportManagerProvider;
    this.playerProvider = playerProvider;
  }

  public static MembersInjector<VideoPlayerActivity> create(
      Provider<AlarmService> alarmServiceProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider, Provider<Player> playerProvider) {
    return new VideoPlayerActivity_MembersInjector(alarmServiceProvider, pbsPassportManagerProvider, playerProvider);
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    // The base-class member is set first, then this activity's own fields.
    BaseActivity_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    injectPbsPassportManager(instance, pbsPassportManagerProvider.get());
    injectPlayer(instance, playerProvider.get());
  }

  public static void injectPbsPassportManager(VideoPlayerActivity instance,
      PbsPassportManager pbsPassportManager) {
    instance.pbsPassportManager = pbsPassportManager;
  }

  public static void injectPlayer(VideoPlayerActivity instance, Player player) {
    instance.player = player;
  }
}
