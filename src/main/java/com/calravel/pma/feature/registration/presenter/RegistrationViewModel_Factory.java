/*
 * Builds RegistrationViewModel instances for the dependency graph. get() pulls an Interactor from
 * the stored provider on every call and passes it to newInstance, so each call yields a new view
 * model. The static create and newInstance let callers build the factory or the model directly.
 */
package com.calravel.pma.feature.registration.presenter;

import com.calravel.pma.feature.registration.interactor.Interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationViewModel_Factory implements Factory<RegistrationViewModel> {
  private final Provider<Interactor> interactorProvider;

  public RegistrationViewModel_Factory(Provider<Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public RegistrationViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static RegistrationViewModel_Factory create(Provider<Interactor> interactorProvider) {
    return new RegistrationViewModel_Factory(interactorProvider);
  }

  public static RegistrationViewModel newInstance(Interactor interactor) {
    return new RegistrationViewModel(interactor);
  }
}
