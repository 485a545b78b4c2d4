package com.calravel;

import androidx.annotation.CallSuper;

import com.calravel.commons.android.app.BaseApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import java.lang.reflect.Method;

public abstract class Hilt_App extends BaseApp implements GeneratedComponentManagerHolder {
  /**
   * The name of the component that Dagger writes from {@link App_HiltComponents}.
   */
  private static final String COMPONENT_CLASS = "com.calravel.DaggerApp_HiltComponents_SingletonC";

  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return buildComponent();
    }
  });

  /**
   * Hilt's processor writes {@code DaggerApp_HiltComponents_SingletonC.builder().applicationContextModule(...).build()}
   * here. In this build the component is written by a second javac pass (Dagger over App_HiltComponents, see
   * pom.xml), and only once every class that App_HiltComponents names compiles; so that this class, App and
   * everything that uses them compile before then, the component class is found by name at run time, and its
   * builder is called through reflection.
   */
  private Object buildComponent() {
    try {
      Class<?> componentClass = Class.forName(COMPONENT_CLASS);
      Object builder = componentClass.getMethod("builder").invoke(null);
      Method applicationContextModule = builder.getClass().getMethod("applicationContextModule", ApplicationContextModule.class);
      applicationContextModule.setAccessible(true);
      applicationContextModule.invoke(builder, new ApplicationContextModule(Hilt_App.this));
      Method build = builder.getClass().getMethod("build");
      build.setAccessible(true);
      return build.invoke(builder);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("The Hilt component " + COMPONENT_CLASS + " can't be built", e);
    }
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      // This is a known unsafe cast, but is safe in the only correct use case:
      // App extends Hilt_App
      ((App_GeneratedInjector) generatedComponent()).injectApp(UnsafeCasts.<App>unsafeCast(this));
    }
  }
}
