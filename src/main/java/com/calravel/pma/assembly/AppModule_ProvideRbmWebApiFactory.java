/*
 * Adapts AppModule.provideRbmWebApi to Dagger's Factory interface. Each get() resolves the Context
 * and the RegistrationModelImpl and passes them on. AppModule then wraps the registration model's
 * credentials in a supplier for the web API. Nothing is cached in this class.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRbmWebApiFactory implements Factory<RbmWebApi> {
  private final Provider<Context> contextProvider;

  private final Provider<RegistrationModelImpl> registrationModelProvider;

  public AppModule_ProvideRbmWebApiFactory(Provider<Context> contextProvider,
      Provider<RegistrationModelImpl> registrationModelProvider) {
    this.contextProvider = contextProvider;
    this.registrationModelProvider = registrationModelProvider;
  }

  @Override
  public RbmWebApi get() {
    // The registration model is fetched before the web API is created; the credentials themselves
    // are read later, whenever the supplier runs.
    return provideRbmWebApi(contextProvider.get(), registrationModelProvider.get());
  }

  public static AppModule_ProvideRbmWebApiFactory create(Provider<Context> contextProvider,
      Provider<RegistrationModelImpl> registrationModelProvider) {
    return new AppModule_ProvideRbmWebApiFactory(contextProvider, registrationModelProvider);
  }

  public static RbmWebApi provideRbmWebApi(Context context,
      RegistrationModelImpl registrationModel) {
    // A null RbmWebApi from AppModule becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.provideRbmWebApi(context, registrationModel));
  }
}
