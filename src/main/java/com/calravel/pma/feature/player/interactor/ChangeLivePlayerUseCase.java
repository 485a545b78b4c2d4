/*
 * Use case that writes the chosen live player type through the gateway and reads the current type
 * back from it. It keeps no state of its own beyond the gateway.
 */
package com.calravel.pma.feature.player.interactor;

import com.calravel.pma.common.arch.UseCase;
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;

import java.util.Optional;

import javax.inject.Inject;

public class ChangeLivePlayerUseCase implements UseCase<LivePlayerFactoryType, Void> {
    private final LivePlayerFactoryTypeGateway livePlayerFactoryTypeGateway;

    @Inject
    public ChangeLivePlayerUseCase(LivePlayerFactoryTypeGateway livePlayerFactoryTypeGateway) {
        this.livePlayerFactoryTypeGateway = livePlayerFactoryTypeGateway;
    }

    @Override
    public Void invoke(LivePlayerFactoryType type) {
        livePlayerFactoryTypeGateway.set(type);
        // The `Void` result type allows only null; the call exists for its side effect on the
        // gateway.
        return null;
    }

    public Optional<LivePlayerFactoryType> getCurrentLivePlayer() {
        // Empty when the gateway cannot match the current setting to a type.
        return livePlayerFactoryTypeGateway.getCurrentlyUsed();
    }
}
