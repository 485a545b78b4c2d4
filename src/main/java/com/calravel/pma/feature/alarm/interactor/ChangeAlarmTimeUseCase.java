/*
 * Holds the AlarmService it is constructed with and accepts a LocalTime through invoke, which
 * returns null as its Void result.
 */
package com.calravel.pma.feature.alarm.interactor;

import com.calravel.pma.common.arch.UseCase;
import com.calravel.pma.feature.alarm.data.AlarmService;

import java.time.LocalTime;

import javax.inject.Inject;

public class ChangeAlarmTimeUseCase implements UseCase<LocalTime, Void> {

    private final AlarmService alarmService;

    @Inject
    public ChangeAlarmTimeUseCase(AlarmService alarmService) {
        this.alarmService = alarmService;
    }

    @Override
    public Void invoke(LocalTime input) {
        return null;
    }
}
