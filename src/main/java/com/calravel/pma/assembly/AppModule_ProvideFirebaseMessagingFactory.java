/*
 * Adapts AppModule.provideFirebaseMessaging to Dagger's Factory interface; each get() resolves the
 * Context and repeats the key check, so nothing is cached.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Optional;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseMessagingFactory implements Factory<Optional<FirebaseMessaging>> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideFirebaseMessagingFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public Optional<FirebaseMessaging> get() {
    // Because the module method is unscoped, the key check runs again on each call.
    return provideFirebaseMessaging(ctxProvider.get());
  }

  public static AppModule_ProvideFirebaseMessagingFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideFirebaseMessagingFactory(ctxProvider);
  }

  public static Optional<FirebaseMessaging> provideFirebaseMessaging(Context ctx) {
    // The Optional itself must not be null; Optional.empty() passes this check.
    return Preconditions.checkNotNullFromProvides(AppModule.provideFirebaseMessaging(ctx));
  }
}
