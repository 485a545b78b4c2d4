package com.calravel.player.remote;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.annimon.stream.function.BiConsumer;
import com.calravel.commons.func.Consumer;
import com.calravel.player.SbtPlayer;

/**
 * Chromecast integration requires all its calls to be performed on the main thread.
 */
public interface SbtPlayerRemoteContext {
    /**
     * Shared context for when casting is unavailable: it never reports a connection and never
     * yields a player.
     */
    SbtPlayerRemoteContext EMPTY = new SbtPlayerRemoteEmpty();

    @MainThread
    boolean isConnected();

    @MainThread
    void setOnConnected(@Nullable Consumer<SbtPlayer> onConnect);

    /**
     * The Integer handed to the disconnect callback is the session status code.
     */
    @MainThread
    void setOnDisconnected(@Nullable BiConsumer<SbtPlayer, Integer> onDisconnect);

    @MainThread
    void disconnect();

    /**
     * Trying to control connected player if {@link SbtPlayerRemoteContext#isConnected() is connected}.
     * @return empty if not connected, {@link SbtPlayer}
     */
    @MainThread
    Optional<SbtPlayer> getPlayer();
}
