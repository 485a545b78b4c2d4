/*
 * Dagger factory for the change-player use case. It keeps a provider for the gateway and resolves
 * it each time `get` is called.
 */
package com.calravel.pma.feature.player.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeLivePlayerUseCase_Factory implements Factory<ChangeLivePlayerUseCase> {
  private final Provider<LivePlayerFactoryTypeGateway> livePlayerFactoryTypeGatewayProvider;

  public ChangeLivePlayerUseCase_Factory(
      Provider<LivePlayerFactoryTypeGateway> livePlayerFactoryTypeGatewayProvider) {
    this.livePlayerFactoryTypeGatewayProvider = livePlayerFactoryTypeGatewayProvider;
  }

  @Override
  public ChangeLivePlayerUseCase get() {
    // The provider is asked again on each call, so whether the gateway is shared depends on that
    // provider's scope. A new use case is built every time.
    return newInstance(livePlayerFactoryTypeGatewayProvider.get());
  }

  public static ChangeLivePlayerUseCase_Factory create(
      Provider<LivePlayerFactoryTypeGateway> livePlayerFactoryTypeGatewayProvider) {
    return new ChangeLivePlayerUseCase_Factory(livePlayerFactoryTypeGatewayProvider);
  }

  public static ChangeLivePlayerUseCase newInstance(
      LivePlayerFactoryTypeGateway livePlayerFactoryTypeGateway) {
    // Lets callers that already hold a gateway build the use case without going through a
    // provider.
    return new ChangeLivePlayerUseCase(livePlayerFactoryTypeGateway);
  }
}
