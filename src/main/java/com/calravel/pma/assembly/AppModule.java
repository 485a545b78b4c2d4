/*
 * Declares the Dagger module that builds the app's shared services. All providers except
 * provideFirebaseMessaging and startupHookSet are @Singleton, so one instance of each lives per
 * component. Objects are wired in chains: RbmApi and SettingsProvider feed RegistrationModelImpl,
 * which supplies credentials to RbmWebApi. That feeds StationService and finally ModelImpl, which
 * also takes the cache DAO from CacheDatabase. Two providers cast the injected Context to App, so
 * the Context bound in the component must be the App instance or injection throws
 * ClassCastException.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import androidx.room.Room;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.App;
import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.messaging.GoogleServices;
import com.calravel.model.Model;
import com.calravel.model.impl.ModelImpl;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.common.uid.AppUidProviderImpl;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pma.feature.triton.data.TritonImpl;
import com.calravel.pma.feature.triton.entity.Triton;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.PlayerImpl;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.impl.RbmApiFactory;
import com.calravel.service.StationsCacheService;

import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    /**
     * Not scoped, so every request re-checks the keys; when they are missing it returns
     * Optional.empty() instead of calling FirebaseMessaging.getInstance(), letting the graph build
     * without Firebase configured.
     */
    @Provides
    static Optional<FirebaseMessaging> provideFirebaseMessaging(Context ctx) {
        return GoogleServices.isKeysAvailable(ctx) ? Optional.of(FirebaseMessaging.getInstance()) : Optional.empty();
    }

    @Provides
    @Singleton
    static NowPlayingService provideNowPlayingService(Context context) {
        // The cast requires the bound Context to be App; any other Context fails here at first
        // injection.
        return new NowPlayingService((App) context);
    }

    @Provides
    @Singleton
    static Player providePlayer(Context context, AppUidProvider appUidProvider,
                                       StationsCacheService stationsCacheService, Triton triton) {
        // Player receives the same singleton StationsCacheService and Triton that any other
        // consumer of those types gets.
        return new PlayerImpl((App) context, appUidProvider, stationsCacheService, triton);
    }

    @Provides
    @Singleton
    static Triton provideTriton() {
        return new TritonImpl();
    }

    @Provides
    @Singleton
    static AppUidProvider provideUidProvider(Context context) {
        return new AppUidProviderImpl(context);
    }

    @Provides
    @Singleton
    static SettingsProvider provideSettingsProvider(Context context) {
        return new SettingsProvider(context);
    }

    @Provides
    @Singleton
    static RbmApi provideRbmApi() {
        // A new RbmApiFactory is used once per component because the result is @Singleton.
        return new RbmApiFactory().create();
    }

    @Provides
    @Singleton
    static RegistrationModelImpl provideRegistrationModelImpl(RbmApi rbmApi, SettingsProvider settingsProvider) {
        return new RegistrationModelImpl(rbmApi, settingsProvider);
    }

    @Provides
    @Singleton
    static RbmWebApi provideRbmWebApi(Context context, RegistrationModelImpl registrationModel) {
        // The supplier lambda calls getCreds() each time it runs, not once here, so credentials
        // obtained after startup are picked up later; an empty result is passed on as null.
        return RbmWebApi.create(context, () -> registrationModel.getCreds().orElse(null));
    }

    @Provides
    @Singleton
    static StationService provideStationService(Context context, RbmWebApi rbmWebApi,
                                                       SettingsProvider settings) {
        return new StationService(context, rbmWebApi, settings);
    }

    @Provides
    @Singleton
    static CacheRecordDao provideCacheRecordDao(CacheDatabase cacheDatabase) {
        // The DAO comes from the singleton CacheDatabase, so all users of CacheRecordDao share one
        // database connection.
        return cacheDatabase.keyValueDao();
    }

    @Provides
    @Singleton
    static Model provideModel(Context context, StationService stationService, RbmWebApi rbmWebApi,
                                     RbmApi rbmApi,
                                     RegistrationModelImpl registrationModel,
                                     CacheRecordDao cacheRecordDao,
                                     PbsPassportManager pbsPassportManager,
                                     SettingsProvider settingsProvider) {
        // RegistrationModelImpl and RbmWebApi here are the same singletons used by
        // provideRbmWebApi, so the model and the web API see the same registration state.
        return new ModelImpl(context, stationService, rbmWebApi, rbmApi, registrationModel, cacheRecordDao, pbsPassportManager, settingsProvider);
    }

    @Provides
    @Singleton
    static AppDatabase provideAppDatabase(Context context) {
        // Stored under the fixed name "app-database" in the app's default database directory;
        // allowMainThreadQueries stops Room from throwing IllegalStateException when queries run
        // on the UI thread.
        return Room.databaseBuilder(context,
                AppDatabase.class, "app-database")
                .allowMainThreadQueries()
                .build();
    }

    @Provides
    @Singleton
    static CacheDatabase provideCacheDatabase(Context ctx) {
        // Unlike AppDatabase, this file sits in the cache directory as an absolute path such as
        // <cacheDir>/cache.db, so Android may delete it when storage is low.
        return Room.databaseBuilder(ctx, CacheDatabase.class, getCacheFilePath(ctx, "cache.db"))
                .allowMainThreadQueries()
                .build();
    }

    @Provides
    @Singleton
    static CloudMessaging provideCloudMessaging(Optional<FirebaseMessaging> firebaseMessaging,
                                                       AppDatabase database,
                                                       StationService stationService,
                                                       PbsPassportManager pbs) {
        // An empty Optional becomes null here, so CloudMessaging gets null whenever the Firebase
        // keys are unavailable.
        return new CloudMessaging(firebaseMessaging.orElse(null), database, stationService, pbs);
    }

    @Provides
    @Singleton
    static AppNavigation appNavigation(
            Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers
    ) {
        // The map links each NavigationRequest subclass to the handler that serves it.
        return new AppNavigation(handlers);
    }

    @Provides
    @Singleton
    static UnderwritingManager underwritingManager(Context context) {
        return new UnderwritingManager(context);
    }

    @Provides
    @Singleton
    static StationsCacheService stationsCacheService(SettingsProvider settingsProvider) {
        // Only the credentials provider is taken from the settings, not the SettingsProvider
        // itself.
        return new StationsCacheService(settingsProvider.getCredentialsProvider());
    }

    @Provides
    @Singleton
    static AppInitializer appInitializer(Set<StartupHook<App>> startupHookSet) {
        // The set holds every StartupHook<App> contributed to the component, including the empty
        // contribution below.
        return new AppInitializer(startupHookSet);
    }

    @Provides
    @ElementsIntoSet
    static Set<StartupHook<App>> startupHookSet() {
        // Contributing an empty set guarantees the Set<StartupHook<App>> binding exists even when
        // no hook is added anywhere else.
        return Collections.emptySet();
    }

    private static String getCacheFilePath(Context app, String cacheDbName) {
        // For "cache.db" this gives the absolute path of <cacheDir>/cache.db.
        return new File(app.getCacheDir(), cacheDbName).getAbsolutePath();
    }
}
