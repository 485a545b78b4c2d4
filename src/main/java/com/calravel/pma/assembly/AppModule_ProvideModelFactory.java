/*
 * Adapts AppModule.provideModel to Dagger's Factory interface. The constructor only stores eight
 * providers; nothing is resolved until get(). Then each provider is asked once, left to right, and
 * the results are passed to AppModule.provideModel, which builds a ModelImpl. This class caches
 * neither the dependencies nor the Model, so every get() repeats the whole resolution. The static
 * create() and provideModel() let callers get a factory or a Model without constructing one here
 * directly.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideModelFactory implements Factory<Model> {
  private final Provider<Context> contextProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<RbmWebApi> rbmWebApiProvider;

  private final Provider<RbmApi> rbmApiProvider;

  private final Provider<RegistrationModelImpl> registrationModelProvider;

  private final Provider<CacheRecordDao> cacheRecordDaoProvider;

  private final Provider<PbsPassportManager> pbsPassportManagerProvider;

  /**
   * Unlike its siblings this field lacks the Provider suffix, but it holds a
   * Provider<SettingsProvider>, not the settings object itself.
   */
  private final Provider<SettingsProvider> settingsProvider;

  /**
   * Constructor parameter order must match get() and AppModule.provideModel, since all eight are
   * passed by position.
   */
  public AppModule_ProvideModelFactory(Provider<Context> contextProvider,
      Provider<StationService> stationServiceProvider, Provider<RbmWebApi> rbmWebApiProvider,
      Provider<RbmApi> rbmApiProvider,
      Provider<RegistrationModelImpl> registrationModelProvider,
      Provider<CacheRecordDao> cacheRecordDaoProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider,
      Provider<SettingsProvider> settingsProvider) {
    this.contextProvider = contextProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.rbmWebApiProvider = rbmWebApiProvider;
    this.rbmApiProvider = rbmApiProvider;
    this.registrationModelProvider = registrationModelProvider;
    this.cacheRecordDaoProvider = cacheRecordDaoProvider;
    this.pbsPassportManagerProvider = pbsPassportManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Model get() {
    // Arguments are evaluated left to right, so the Context provider is asked first and the
    // settings provider last; any provider that throws stops the build before ModelImpl is made.
    return provideModel(contextProvider.get(), stationServiceProvider.get(), rbmWebApiProvider.get(), rbmApiProvider.get(), registrationModelProvider.get(), cacheRecordDaoProvider.get(), pbsPassportManagerProvider.get(), settingsProvider.get());
  }

  public static AppModule_ProvideModelFactory create(Provider<Context> contextProvider,
      Provider<StationService> stationServiceProvider, Provider<RbmWebApi> rbmWebApiProvider,
      Provider<RbmApi> rbmApiProvider,
      Provider<RegistrationModelImpl> registrationModelProvider,
      Provider<CacheRecordDao> cacheRecordDaoProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider,
      Provider<SettingsProvider> settingsProvider) {
    // Same as the constructor; exists so callers can obtain a factory through a static method.
    return new AppModule_ProvideModelFactory(contextProvider, stationServiceProvider, rbmWebApiProvider, rbmApiProvider, registrationModelProvider, cacheRecordDaoProvider, pbsPassportManagerProvider, settingsProvider);
  }

  public static Model provideModel(Context context, StationService stationService,
      RbmWebApi rbmWebApi, RbmApi rbmApi, RegistrationModelImpl registrationModel,
      CacheRecordDao cacheRecordDao, PbsPassportManager pbsPassportManager,
      SettingsProvider settingsProvider) {
    // checkNotNullFromProvides throws NullPointerException if AppModule.provideModel returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.provideModel(context, stationService, rbmWebApi, rbmApi, registrationModel, cacheRecordDao, pbsPassportManager, settingsProvider));
  }
}
