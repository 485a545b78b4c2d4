/*
 * Dagger factory that builds a ShowScreen.Presenter by passing a ShowScreen.View from its provider
 * to the module's presenter method. Each get call resolves the view and calls the module again
 * with no caching. The view it needs can come from the view factory in this package, which in turn
 * needs a ShowActivity.
 */
package com.calravel.pma.feature.pbs.mm.assembly;

import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresentationModule_PresenterFactory
    implements Factory<ShowScreen.Presenter> {
  private final PresentationModule module;

  private final Provider<ShowScreen.View> viewProvider;

  public PresentationModule_PresenterFactory(
      PresentationModule module, Provider<ShowScreen.View> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  @Override
  public ShowScreen.Presenter get() {
    return presenter(module, viewProvider.get());
  }

  public static PresentationModule_PresenterFactory create(
      PresentationModule module, Provider<ShowScreen.View> viewProvider) {
    return new PresentationModule_PresenterFactory(module, viewProvider);
  }

  public static ShowScreen.Presenter presenter(PresentationModule instance, ShowScreen.View view) {
    // Throws a NullPointerException if the module returns null, because a Dagger provides method
    // may not yield null here.
    return Preconditions.checkNotNullFromProvides(
        instance.presenter(view));
  }
}
