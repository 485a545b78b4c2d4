/*
 * Supplies the view model's key string from KeyModule.provide as a Dagger factory. One instance,
 * created on first use through the holder class, is returned by every create call. The provided
 * value is checked for null before it is returned.
 */
package com.calravel.pma.feature.messaging.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TopicListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TopicListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested class defers building INSTANCE until create first touches it, relying on class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final TopicListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TopicListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
