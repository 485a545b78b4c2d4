/*
 * Dagger members injector that sets `MessagingService.cloudMessaging` from a provider.
 * `injectMembers` asks the provider for an instance on every call, and the static
 * `injectCloudMessaging` lets a caller set the field directly with an instance it already has.
 */
package com.calravel.messaging;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagingService_MembersInjector implements MembersInjector<MessagingService> {
  private final Provider<CloudMessaging> cloudMessagingProvider;

  public MessagingService_MembersInjector(Provider<CloudMessaging> cloudMessagingProvider) {
    this.cloudMessagingProvider = cloudMessagingProvider;
  }

  public static MembersInjector<MessagingService> create(
      Provider<CloudMessaging> cloudMessagingProvider) {
    return new MessagingService_MembersInjector(cloudMessagingProvider);
  }

  @Override
  public void injectMembers(MessagingService instance) {
    injectCloudMessaging(instance, cloudMessagingProvider.get());
  }

  public static void injectCloudMessaging(MessagingService instance,
      CloudMessaging cloudMessaging) {
    instance.cloudMessaging = cloudMessaging;
  }
}
