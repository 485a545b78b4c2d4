/*
 * Stores and reads the live player choice through a static factory slot in the player's global
 * configuration, translating between the enum and factory functions with a two-way map. `set`
 * looks up the factory for a type and writes it into
 * `SbtPlayer.GLOBAL_CONFIG.sbtPlayerFactoryForLive`. `getCurrentlyUsed` reads that slot back and
 * looks up its type. The slot is static, so every instance of this class, and any other code
 * writing the slot, shares one value.
 */
package com.calravel.pma.feature.player.data;

import android.content.Context;

import com.google.common.collect.BiMap;
import com.google.common.collect.EnumHashBiMap;
import com.calravel.commons.func.Function;
import com.calravel.player.ConfigGlobal;
import com.calravel.player.SbtPlayer;
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;

import java.util.Optional;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class LivePlayerFactoryTypeStorage implements LivePlayerFactoryTypeGateway {

    /**
     * Built once when the class initialises. `BiMap` rejects two keys with equal values, so two
     * equal factory constants would make `put` throw and the class would fail to load.
     */
    private static final BiMap<LivePlayerFactoryType, Function<Context, SbtPlayer>> MAPPING = createMapping();

    @Inject
    LivePlayerFactoryTypeStorage() {
    }

    @Override
    public Optional<LivePlayerFactoryType> getCurrentlyUsed() {
        // If the global slot holds a factory that is not one of the three mapped constants, the
        // inverse lookup gives null and the result is an empty Optional.
        return Optional.ofNullable(getPlayerType(SbtPlayer.GLOBAL_CONFIG.sbtPlayerFactoryForLive));
    }

    @Override
    public void set(LivePlayerFactoryType livePlayerFactoryType) {
        // All three enum constants are mapped, so any non-null type writes one of the three
        // constant factories.
        SbtPlayer.GLOBAL_CONFIG.sbtPlayerFactoryForLive = getFactory(livePlayerFactoryType);
    }

    private static EnumHashBiMap<LivePlayerFactoryType, Function<Context, SbtPlayer>> createMapping() {
        // An `EnumHashBiMap` keeps the enum side keyed by ordinal and the factory side in a hash
        // map, so the reverse lookup depends on each factory's `equals`/`hashCode`.
        EnumHashBiMap<LivePlayerFactoryType, Function<Context, SbtPlayer>> biMap = EnumHashBiMap.create(LivePlayerFactoryType.class);
        biMap.put(LivePlayerFactoryType.EXO, ConfigGlobal.EXO_PLAYER_FACTORY);
        biMap.put(LivePlayerFactoryType.SBT, ConfigGlobal.SBT_PLAYER_FACTORY);
        biMap.put(LivePlayerFactoryType.SBT_TWEAKED, ConfigGlobal.SBT_PLAYER_TWEAKED_FACTORY);

        return biMap;
    }

    @Nullable
    private static LivePlayerFactoryType getPlayerType(Function<?, ?> sbtPlayerFactory) {
        // The `inverse()` view is backed by `MAPPING`, so it always reflects the same three pairs.
        return MAPPING.inverse().get(sbtPlayerFactory);
    }

    @Nullable
    private static Function<Context, SbtPlayer> getFactory(LivePlayerFactoryType type) {
        return MAPPING.get(type);
    }
}
