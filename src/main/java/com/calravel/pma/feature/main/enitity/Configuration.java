package com.calravel.pma.feature.main.enitity;

/**
 * Configuration is, in essence, a bag that holds various values needed to customize app appearance, such as
 * the color scheme.
 */
public interface Configuration {

    String[] getNowPlayingMetadataMapping();

    String getFavoritesDisplayStyle();

    /**
     * Every color getter returns an int with no default here, so each implementation must supply
     * all of them.
     */
    int getNowPlayingScheduleTimelineBgColor();

    int getNowPlayingScheduleTimelineCurrTimeMarkerColor();

    int getNowPlayingScheduleTimelineTextColor();

    int getNowPlayingScheduleTimelineScaleColor();

    int getPlayerExpandedSeekbarTextColor();

    int getPlayerCompressedPlayBtnBgColor();

    int getPlayerCompressedPlayBtnFgColor();

    int getDonateBtnTintColor();

}
