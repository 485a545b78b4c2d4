/*
 * Gives code outside the injection graph access to a fixed set of bindings through a Hilt entry
 * point on the application component.
 */
package com.calravel.pma._refactoring;

import com.calravel.App;
import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.main.data.ConfigurationProvider;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;
import com.calravel.pma.feature.underwriting.interactor.SendAnalyticOnPrerollUseCase;
import com.calravel.rbm.RbmApi;

import dagger.hilt.android.EntryPointAccessors;

/**
 * This class provides static access to application dependencies
 * through the Hilt entry point of the application.
 */
@Deprecated
public final class Dependencies {

    /**
     * Each method names one binding the application component must provide; a method without a
     * matching binding makes the component fail to build.
     */
    public interface HiltEntryPoint {
        ConfigurationProvider configurationProvider();

        SendAnalyticOnPrerollUseCase useCaseSendAnalyticOnPrerollUseCase();

        SettingsProvider settingsProvider();

        PbsPassportManager pbsPassportManager();

        AppUidProvider appUidProvider();

        RbmApi rbmApi();

        StationService stationService();

        MvaultImpl pbsMvault();
    }

    @Deprecated
    public static HiltEntryPoint get() {
        // Resolves the entry point on every call through App.ctx(), so it can be used only once
        // that application context is available.
        return EntryPointAccessors.fromApplication(
                App.ctx(),
                Dependencies.HiltEntryPoint.class
        );
    }

    @Deprecated
    public static <T> T injectField() {
        return null;
    }


}
