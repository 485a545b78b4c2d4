package com.calravel.pma.feature.alarm.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AlarmToggleViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel")
    public abstract ViewModel binds(AlarmToggleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel";
    }
  }

  private AlarmToggleViewModel_HiltModules() {
  }
}
