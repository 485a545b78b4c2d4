package com.calravel.pma.feature.alarm.assembly;

import android.app.Application;
import android.content.Context;

import dagger.Binds;

/**
 * The application's context, asked for without a qualifier by the app's services ({@code AppModule},
 * {@code AlarmService}, ...): the {@link Application} that Hilt provides.
 */
@dagger.Module
public interface AlarmModule {
    @Binds
    Context bindContext(Application application);
}
