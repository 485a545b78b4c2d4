/*
 * Implements ConfigurationRepo by building a new configuration object from the injected Context on
 * every call. It returns either the default configuration or a station-specific one whose resource
 * names carry the station id.
 */
package com.calravel.pma.feature.main.data;

import android.content.Context;

import com.calravel.pma.feature.main.enitity.Configuration;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;

import javax.inject.Inject;

public class ConfigurationProvider implements ConfigurationRepo {

    private final Context context;

    @Inject
    public ConfigurationProvider(Context context) {
        this.context = context;
    }

    @Override
    public Configuration getConfiguration() {
        // Nothing is cached, so each call returns a separate instance.
        return new ConfigurationDefault(context);
    }

    @Override
    public Configuration getConfigurationForStation(int stationId) {
        return new ConfigurationForStation(context, stationId);
    }
}
