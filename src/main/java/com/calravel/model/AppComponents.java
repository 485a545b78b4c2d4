package com.calravel.model;

import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pra.player.Player;
import com.calravel.service.StationsCacheService;

/**
 * Базовый интерфейс для доступа к главным компонентам приложения
 */
@Deprecated
public interface AppComponents {

    /**
     * Доступ Model
     */
    Model model();

    /**
     * Доступ к Player
     */
    Player player();

    /**
     * Доступ к NowPlaying
     */
    NowPlayingService nowPlaying();

    /**
     * Доступ к StationCacheService
     */
    @Deprecated
    StationsCacheService stationCacheService();

    /**
     * Access to the usage metrics model. The whole interface is marked deprecated, so this
     * accessor is deprecated along with it.
     */
    MetricsModel metrics();
}
