/*
 * Hilt modules that register the experimental view model. One module binds the instance into a map
 * keyed by the class name string. The other adds the same string to a key set. The two strings
 * must match for the entry to be found.
 */
package com.calravel.pma.feature.player.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ExperimentalViewModel_HiltModules {
  private ExperimentalViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the view model's fully qualified name as a string, not a class literal.
     */
    @Binds
    @IntoMap
    @StringKey("com.calravel.pma.feature.player.presenter.ExperimentalViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ExperimentalViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes one entry to the Hilt view model key set.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.calravel.pma.feature.player.presenter.ExperimentalViewModel";
    }
  }
}
