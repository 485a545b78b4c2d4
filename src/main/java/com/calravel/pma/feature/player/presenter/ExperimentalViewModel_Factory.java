/*
 * Dagger factory for the experimental view model. It resolves the use case from its provider on
 * every `get` and passes it to the view model's constructor.
 */
package com.calravel.pma.feature.player.presenter;

import com.calravel.pma.feature.player.interactor.ChangeLivePlayerUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExperimentalViewModel_Factory implements Factory<ExperimentalViewModel> {
  private final Provider<ChangeLivePlayerUseCase> changeLivePlayerUseCaseProvider;

  public ExperimentalViewModel_Factory(
      Provider<ChangeLivePlayerUseCase> changeLivePlayerUseCaseProvider) {
    this.changeLivePlayerUseCaseProvider = changeLivePlayerUseCaseProvider;
  }

  @Override
  public ExperimentalViewModel get() {
    // Each call builds a fresh view model. The use case comes from the provider at that moment.
    return newInstance(changeLivePlayerUseCaseProvider.get());
  }

  public static ExperimentalViewModel_Factory create(
      Provider<ChangeLivePlayerUseCase> changeLivePlayerUseCaseProvider) {
    return new ExperimentalViewModel_Factory(changeLivePlayerUseCaseProvider);
  }

  public static ExperimentalViewModel newInstance(
      ChangeLivePlayerUseCase changeLivePlayerUseCase) {
    // Direct construction path for callers that already hold a use case.
    return new ExperimentalViewModel(changeLivePlayerUseCase);
  }
}
