/*
 * Creates ArgumentsProvider<T> objects, fetching one SavedStateHandle from the provider per get()
 * call. The Parcelable-bounded type parameter is only passed through to ArgumentsProvider; the
 * factory never handles a Parcelable value itself. create() builds the factory and newInstance()
 * performs the construction.
 */
package com.calravel.pma.feature.main.presenter;

import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArgumentsProvider_Factory<T extends Parcelable> implements Factory<ArgumentsProvider<T>> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ArgumentsProvider_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArgumentsProvider<T> get() {
    return newInstance(savedStateHandleProvider.get());
  }

  /**
   * A generic static method so each caller fixes its own T; the factory holds no T-specific state.
   */
  public static <T extends Parcelable> ArgumentsProvider_Factory<T> create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArgumentsProvider_Factory<>(savedStateHandleProvider);
  }

  public static <T extends Parcelable> ArgumentsProvider<T> newInstance(
      SavedStateHandle savedStateHandle) {
    return new ArgumentsProvider<T>(savedStateHandle);
  }
}
