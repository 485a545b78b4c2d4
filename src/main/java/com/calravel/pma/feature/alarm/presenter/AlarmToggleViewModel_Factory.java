/*
 * Builds AlarmToggleViewModel objects for Dagger from two providers. get first constructs the view
 * model with a ChangeAlarmTimeUseCase and then sets its alarmService field through the members
 * injector. This replaces the value the field received from its initializer. The static create and
 * newInstance methods build the factory or a bare view model.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmToggleViewModel_Factory implements Factory<AlarmToggleViewModel> {
  private final Provider<ChangeAlarmTimeUseCase> changeAlarmTimeProvider;

  private final Provider<AlarmService> alarmServiceProvider;

  public AlarmToggleViewModel_Factory(Provider<ChangeAlarmTimeUseCase> changeAlarmTimeProvider,
      Provider<AlarmService> alarmServiceProvider) {
    this.changeAlarmTimeProvider = changeAlarmTimeProvider;
    this.alarmServiceProvider = alarmServiceProvider;
  }

  @Override
  public AlarmToggleViewModel get() {
    // newInstance runs the constructor only. The field initializer runs here too, before
    // injection.
    AlarmToggleViewModel instance = newInstance(changeAlarmTimeProvider.get());
    // Field injection has to follow construction, because the field is only written once the
    // instance exists.
    AlarmToggleViewModel_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    return instance;
  }

  public static AlarmToggleViewModel_Factory create(
      Provider<ChangeAlarmTimeUseCase> changeAlarmTimeProvider,
      Provider<AlarmService> alarmServiceProvider) {
    return new AlarmToggleViewModel_Factory(changeAlarmTimeProvider, alarmServiceProvider);
  }

  public static AlarmToggleViewModel newInstance(ChangeAlarmTimeUseCase changeAlarmTime) {
    return new AlarmToggleViewModel(changeAlarmTime);
  }
}
