/*
 * Supplies the String from MessageRecordingViewModel_HiltModules.KeyModule.provide() and fails if
 * it is null. get() delegates to the static provide(). create() always returns one shared
 * instance, which the nested holder class creates the first time it is used.
 */
package com.calravel.pma.feature.messagerecording.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageRecordingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MessageRecordingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MessageRecordingViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MessageRecordingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageRecordingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
