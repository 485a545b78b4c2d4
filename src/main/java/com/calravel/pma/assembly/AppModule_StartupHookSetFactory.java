/*
 * Exposes AppModule.startupHookSet as a dependency-free Dagger factory for the set of StartupHook
 * instances, rejecting a null set.
 */
package com.calravel.pma.assembly;

import com.calravel.App;
import com.calravel.pma.core.assembly.StartupHook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_StartupHookSetFactory implements Factory<Set<StartupHook<App>>> {
  @Override
  public Set<StartupHook<App>> get() {
    return startupHookSet();
  }

  public static AppModule_StartupHookSetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Set<StartupHook<App>> startupHookSet() {
    return Preconditions.checkNotNullFromProvides(AppModule.startupHookSet());
  }

  // Holder idiom: the JVM creates INSTANCE on first use of this class, so create() returns the
  // same factory each time without locking.
  private static final class InstanceHolder {
    private static final AppModule_StartupHookSetFactory INSTANCE = new AppModule_StartupHookSetFactory();
  }
}
