/*
 * Builds ChangeAlarmTimeUseCase objects for Dagger. get asks the AlarmService provider for an
 * instance on each call and passes it to the constructor through newInstance. The static create
 * and newInstance methods let callers build either the factory or a use case directly.
 */
package com.calravel.pma.feature.alarm.interactor;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeAlarmTimeUseCase_Factory implements Factory<ChangeAlarmTimeUseCase> {
  private final Provider<AlarmService> alarmServiceProvider;

  public ChangeAlarmTimeUseCase_Factory(Provider<AlarmService> alarmServiceProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
  }

  @Override
  public ChangeAlarmTimeUseCase get() {
    // Each call asks the provider again, so whether the service is shared depends on the
    // provider's scope.
    return newInstance(alarmServiceProvider.get());
  }

  public static ChangeAlarmTimeUseCase_Factory create(Provider<AlarmService> alarmServiceProvider) {
    return new ChangeAlarmTimeUseCase_Factory(alarmServiceProvider);
  }

  public static ChangeAlarmTimeUseCase newInstance(AlarmService alarmService) {
    return new ChangeAlarmTimeUseCase(alarmService);
  }
}
