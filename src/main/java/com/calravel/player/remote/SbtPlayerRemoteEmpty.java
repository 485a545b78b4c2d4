package com.calravel.player.remote;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.annimon.stream.function.BiConsumer;
import com.calravel.commons.func.Consumer;
import com.calravel.player.SbtPlayer;

final class SbtPlayerRemoteEmpty implements SbtPlayerRemoteContext {
    @MainThread
    @Override
    public Optional<SbtPlayer> getPlayer() {
        // Always empty, so callers that branch on the player being present never reach remote
        // control.
        return Optional.empty();
    }

    @MainThread
    @Override
    public void disconnect() {

    }

    @MainThread
    @Override
    public boolean isConnected() {
        return false;
    }

    @MainThread
    @Override
    public void setOnConnected(@Nullable Consumer<SbtPlayer> onConnect) {

    }

    @MainThread
    @Override
    public void setOnDisconnected(@Nullable BiConsumer<SbtPlayer, Integer> onDisconnect) {

    }
}
