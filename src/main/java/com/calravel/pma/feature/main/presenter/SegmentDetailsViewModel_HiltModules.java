/*
 * Registers SegmentDetailsViewModel for Hilt's view-model lookup. BindsModule puts the view model
 * into the ViewModel map under its fully qualified class name, and KeyModule adds the same literal
 * to the key set, so both refer to one entry.
 */
package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SegmentDetailsViewModel_HiltModules {
  /**
   * Private constructors here and in both modules stop anyone from creating instances of these
   * holders.
   */
  private SegmentDetailsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SegmentDetailsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel";
    }
  }
}
