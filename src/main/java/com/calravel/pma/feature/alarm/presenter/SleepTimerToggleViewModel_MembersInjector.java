/*
 * Injects AlarmService into an existing SleepTimerToggleViewModel by assigning its field directly.
 * injectMembers asks the provider for a value on each call. The static injectAlarmService is also
 * used by the view model's factory right after construction.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SleepTimerToggleViewModel_MembersInjector implements MembersInjector<SleepTimerToggleViewModel> {
  private final Provider<AlarmService> alarmServiceProvider;

  public SleepTimerToggleViewModel_MembersInjector(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  public static MembersInjector<SleepTimerToggleViewModel> create(
      Provider<AlarmService> alarmServiceProvider) {
    return new SleepTimerToggleViewModel_MembersInjector(alarmServiceProvider);
  }

  @Override
  public void injectMembers(SleepTimerToggleViewModel instance) {
    injectAlarmService(instance, alarmServiceProvider.get());
  }

  public static void injectAlarmService(SleepTimerToggleViewModel instance,
      AlarmService alarmService) {
    // The field must stay visible within this package for this assignment to compile. It replaces
    // the value set by Dependencies.injectField().
    instance.alarmService = alarmService;
  }
}
