/*
 * Supplies the UnderwritingManager binding from a Context resolved at get() time, delegating
 * creation to AppModule.underwritingManager and rejecting a null result.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.component.UnderwritingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_UnderwritingManagerFactory implements Factory<UnderwritingManager> {
  private final Provider<Context> contextProvider;

  public AppModule_UnderwritingManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UnderwritingManager get() {
    return underwritingManager(contextProvider.get());
  }

  public static AppModule_UnderwritingManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_UnderwritingManagerFactory(contextProvider);
  }

  // Usable without a provider when the Context is already at hand; Preconditions throws a
  // NullPointerException if the module returns null.
  public static UnderwritingManager underwritingManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.underwritingManager(context));
  }
}
