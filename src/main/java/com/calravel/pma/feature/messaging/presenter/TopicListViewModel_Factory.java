/*
 * Creates TopicListViewModel for Dagger. get pulls an interactor from the provider and passes it
 * through newInstance, which also serves callers that already hold an interactor. Each call builds
 * a new view model, which loads its topics in the constructor.
 */
package com.calravel.pma.feature.messaging.presenter;

import com.calravel.pma.feature.messaging.interactor.TopicInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicListViewModel_Factory implements Factory<TopicListViewModel> {
  private final Provider<TopicInteractor> interactorProvider;

  public TopicListViewModel_Factory(Provider<TopicInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public TopicListViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static TopicListViewModel_Factory create(Provider<TopicInteractor> interactorProvider) {
    return new TopicListViewModel_Factory(interactorProvider);
  }

  public static TopicListViewModel newInstance(TopicInteractor interactor) {
    return new TopicListViewModel(interactor);
  }
}
