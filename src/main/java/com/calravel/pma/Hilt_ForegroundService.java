/*
 * Base class of ForegroundService that supplies dependency injection. onCreate injects the service
 * before the LifecycleService setup runs. The component comes from a component manager created
 * lazily with double-checked locking on a volatile field. inject casts that component to
 * ForegroundService_GeneratedInjector to fill this instance's fields.
 */
package com.calravel.pma;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ForegroundService extends LifecycleService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * This flag makes inject a one-time step even if it is called again.
   */
  private boolean injected = false;

  Hilt_ForegroundService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so a subclass's onCreate that calls super first
    // already sees its injected fields.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * This is the single point where the manager is built; componentManager calls it at most once
   * per instance.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ForegroundService_GeneratedInjector) this.generatedComponent()).injectForegroundService(UnsafeCasts.<ForegroundService>unsafeCast(this));
    }
  }
}
