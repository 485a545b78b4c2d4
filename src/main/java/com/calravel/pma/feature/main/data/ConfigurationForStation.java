/*
 * Reuses every ConfigurationDefault getter but appends a station suffix to each resource name.
 */
package com.calravel.pma.feature.main.data;

import android.content.Context;

public class ConfigurationForStation extends ConfigurationDefault {

    private final int stationId;

    public ConfigurationForStation(Context context, int resStationId) {
        super(context);
        stationId = resStationId;
    }

    @Override
    protected String overrideResName(String resName) {
        // For stationId 7, favorites_display_style becomes favorites_display_style_for_station_7.
        return resName + "_for_station_" + stationId;
    }
}
