/*
 * Boundary between the player use cases and the storage of the live player choice. One side reads
 * the current type as an Optional; the other writes a new type.
 */
package com.calravel.pma.feature.player.interactor;

import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;

import java.util.Optional;

public interface LivePlayerFactoryTypeGateway {
    Optional<LivePlayerFactoryType> getCurrentlyUsed();

    void set(LivePlayerFactoryType livePlayerFactoryType);
}
