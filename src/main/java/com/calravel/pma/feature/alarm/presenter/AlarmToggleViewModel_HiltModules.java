/*
 * Registers AlarmToggleViewModel with Hilt's view model lookup. BindsModule puts the view model
 * into a map keyed by its fully qualified class name. KeyModule adds that same name to the key
 * set, so both strings must stay identical.
 */
package com.calravel.pma.feature.alarm.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AlarmToggleViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the class name as a string. Renaming or moving the class without updating it
     * breaks the lookup.
     */
    @Binds
    @IntoMap
    @StringKey("com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(AlarmToggleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the key to the set that lists which view models are available.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel";
    }
  }

  private AlarmToggleViewModel_HiltModules() {
  }
}
