/*
 * Builds TopicInteractor instances for Dagger. Each get call pulls a CloudMessaging and a
 * TopicRepo from the stored providers and passes them to the constructor, so sharing between
 * instances depends on how those providers are scoped. create only wraps the providers, while
 * newInstance builds directly from dependencies the caller already holds.
 */
package com.calravel.pma.feature.messaging.interactor;

import com.calravel.messaging.CloudMessaging;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicInteractor_Factory implements Factory<TopicInteractor> {
  private final Provider<CloudMessaging> cloudMessagingProvider;

  private final Provider<TopicRepo> topicRepoProvider;

  public TopicInteractor_Factory(Provider<CloudMessaging> cloudMessagingProvider,
      Provider<TopicRepo> topicRepoProvider) {
    this.cloudMessagingProvider = cloudMessagingProvider;
    this.topicRepoProvider = topicRepoProvider;
  }

  @Override
  public TopicInteractor get() {
    // The providers are queried in the constructor's argument order, messaging client first and
    // repository second.
    return newInstance(cloudMessagingProvider.get(), topicRepoProvider.get());
  }

  public static TopicInteractor_Factory create(Provider<CloudMessaging> cloudMessagingProvider,
      Provider<TopicRepo> topicRepoProvider) {
    return new TopicInteractor_Factory(cloudMessagingProvider, topicRepoProvider);
  }

  public static TopicInteractor newInstance(CloudMessaging cloudMessaging, TopicRepo topicRepo) {
    return new TopicInteractor(cloudMessaging, topicRepo);
  }
}
