/*
 * Injects AlarmService into an existing AlarmToggleViewModel by writing its field directly.
 * injectMembers fetches a fresh value from the provider for each instance it handles. The static
 * injectAlarmService is also called by the view model's factory after construction.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmToggleViewModel_MembersInjector implements MembersInjector<AlarmToggleViewModel> {
  private final Provider<AlarmService> alarmServiceProvider;

  public AlarmToggleViewModel_MembersInjector(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  public static MembersInjector<AlarmToggleViewModel> create(
      Provider<AlarmService> alarmServiceProvider) {
    return new AlarmToggleViewModel_MembersInjector(alarmServiceProvider);
  }

  @Override
  public void injectMembers(AlarmToggleViewModel instance) {
    injectAlarmService(instance, alarmServiceProvider.get());
  }

  public static void injectAlarmService(AlarmToggleViewModel instance, AlarmService alarmService) {
    // Direct field access requires alarmService to be visible within this package. Making that
    // field private would break this line.
    instance.alarmService = alarmService;
  }
}
