/*
 * Adapts AppModule.appInitializer to Dagger's Factory interface: each get() pulls the current
 * startup-hook set from its provider and returns a new AppInitializer, keeping no instance itself.
 */
package com.calravel.pma.assembly;

import com.calravel.App;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class AppModule_AppInitializerFactory implements Factory<AppInitializer> {
  private final Provider<Set<StartupHook<App>>> startupHookSetProvider;

  public AppModule_AppInitializerFactory(Provider<Set<StartupHook<App>>> startupHookSetProvider) {
    this.startupHookSetProvider = startupHookSetProvider;
  }

  @Override
  public AppInitializer get() {
    // The hook set is resolved at call time, not at construction.
    return appInitializer(startupHookSetProvider.get());
  }

  public static AppModule_AppInitializerFactory create(
      Provider<Set<StartupHook<App>>> startupHookSetProvider) {
    return new AppModule_AppInitializerFactory(startupHookSetProvider);
  }

  public static AppInitializer appInitializer(Set<StartupHook<App>> startupHookSet) {
    // checkNotNullFromProvides turns a null result from AppModule into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.appInitializer(startupHookSet));
  }
}
