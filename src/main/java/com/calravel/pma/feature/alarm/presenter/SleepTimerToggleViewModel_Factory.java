/*
 * Builds SleepTimerToggleViewModel objects for Dagger. get calls the no-argument constructor,
 * which already restores the saved duration from App settings. It then sets the alarmService field
 * through the members injector, replacing the initializer's value. The static create and
 * newInstance methods build the factory or a bare view model.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SleepTimerToggleViewModel_Factory implements Factory<SleepTimerToggleViewModel> {
  private final Provider<AlarmService> alarmServiceProvider;

  public SleepTimerToggleViewModel_Factory(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  @Override
  public SleepTimerToggleViewModel get() {
    SleepTimerToggleViewModel instance = newInstance();
    // Injection follows construction, so the constructor itself cannot rely on the injected
    // service.
    SleepTimerToggleViewModel_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    return instance;
  }

  public static SleepTimerToggleViewModel_Factory create(
      Provider<AlarmService> alarmServiceProvider) {
    return new SleepTimerToggleViewModel_Factory(alarmServiceProvider);
  }

  public static SleepTimerToggleViewModel newInstance() {
    return new SleepTimerToggleViewModel();
  }
}
