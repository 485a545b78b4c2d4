/*
 * Dagger factory that builds a ShowActivity by passing a Context from its provider to the module's
 * activity method. Each get call asks the provider for a fresh Context and calls the module again,
 * so nothing is cached here. The view factory in this package takes a ShowActivity provider of
 * this kind.
 */
package com.calravel.pma.feature.pbs.mm.assembly;

import android.content.Context;

import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresentationModule_ActivityFactory implements Factory<ShowActivity> {
  private final PresentationModule module;

  private final Provider<Context> contextProvider;

  public PresentationModule_ActivityFactory(
      PresentationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShowActivity get() {
    return activity(module, contextProvider.get());
  }

  public static PresentationModule_ActivityFactory create(
      PresentationModule module, Provider<Context> contextProvider) {
    return new PresentationModule_ActivityFactory(module, contextProvider);
  }

  public static ShowActivity activity(PresentationModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null activity fails here rather than later in a consumer.
    return Preconditions.checkNotNullFromProvides(instance.activity(context));
  }
}
