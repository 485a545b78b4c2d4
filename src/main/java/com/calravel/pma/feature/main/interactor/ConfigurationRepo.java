/*
 * Gives non-null Configuration values, either the general one or one for a given station id.
 */
package com.calravel.pma.feature.main.interactor;

import androidx.annotation.NonNull;

import com.calravel.pma.feature.main.enitity.Configuration;

public interface ConfigurationRepo {

    @NonNull
    Configuration getConfiguration();

    @NonNull
    Configuration getConfigurationForStation(int stationId);

}
