/*
 * Dagger members injector that takes a MediaSessionHelper from its provider on each injectMembers
 * call and assigns it to the service's field. The static helper sets the field directly from a
 * given instance.
 */
package com.calravel.pra.player.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaService_MembersInjector implements MembersInjector<MediaService> {
  private final Provider<MediaSessionHelper> mediaSessionHelperProvider;

  public MediaService_MembersInjector(Provider<MediaSessionHelper> mediaSessionHelperProvider) {
    this.mediaSessionHelperProvider = mediaSessionHelperProvider;
  }

  public static MembersInjector<MediaService> create(
      Provider<MediaSessionHelper> mediaSessionHelperProvider) {
    return new MediaService_MembersInjector(mediaSessionHelperProvider);
  }

  @Override
  public void injectMembers(MediaService instance) {
    // Calls the provider once per injection. Whether services share one helper depends on how that
    // provider is scoped.
    injectMediaSessionHelper(instance, mediaSessionHelperProvider.get());
  }

  public static void injectMediaSessionHelper(MediaService instance,
      MediaSessionHelper mediaSessionHelper) {
    instance.mediaSessionHelper = mediaSessionHelper;
  }
}
