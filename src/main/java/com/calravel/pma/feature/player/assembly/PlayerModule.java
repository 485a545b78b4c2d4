/*
 * Dagger module that binds the live player type gateway interface to its storage implementation,
 * scoped as a singleton in the component that installs it.
 */
package com.calravel.pma.feature.player.assembly;

import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;

import dagger.Binds;

import javax.inject.Singleton;

@dagger.Module
public interface PlayerModule {
    @Binds
    @Singleton
    LivePlayerFactoryTypeGateway bindPlayerTypeGateway(LivePlayerFactoryTypeStorage gatewayImpl);
}
