/*
 * Dagger factory that turns a ShowActivity from its provider into a ShowScreen.View through the
 * module's view method. It sits between the activity factory, which supplies the ShowActivity, and
 * the presenter factory, which consumes the resulting view. Each get call runs the whole step
 * again.
 */
package com.calravel.pma.feature.pbs.mm.assembly;

import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresentationModule_ViewFactory implements Factory<ShowScreen.View> {
  private final PresentationModule module;

  private final Provider<ShowActivity> activityProvider;

  public PresentationModule_ViewFactory(
      PresentationModule module, Provider<ShowActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ShowScreen.View get() {
    return view(module, activityProvider.get());
  }

  public static PresentationModule_ViewFactory create(
      PresentationModule module, Provider<ShowActivity> activityProvider) {
    return new PresentationModule_ViewFactory(module, activityProvider);
  }

  public static ShowScreen.View view(PresentationModule instance, ShowActivity activity) {
    // A null view from the module becomes a NullPointerException here rather than reaching the
    // presenter.
    return Preconditions.checkNotNullFromProvides(instance.view(activity));
  }
}
