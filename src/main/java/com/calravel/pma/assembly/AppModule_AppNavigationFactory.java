/*
 * Adapts AppModule.appNavigation to Dagger's Factory interface. Each get() asks the handler-map
 * provider for the map from request class to handler and builds a fresh AppNavigation from it,
 * with no caching in this class.
 */
package com.calravel.pma.assembly;

import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class AppModule_AppNavigationFactory implements Factory<AppNavigation> {
  private final Provider<Map<Class<? extends NavigationRequest>, NavigationHandler<?>>> handlersProvider;

  public AppModule_AppNavigationFactory(
      Provider<Map<Class<? extends NavigationRequest>, NavigationHandler<?>>> handlersProvider) {
    this.handlersProvider = handlersProvider;
  }

  @Override
  public AppNavigation get() {
    // The handler map is fetched on every call, so the map the provider holds at that moment is
    // used.
    return appNavigation(handlersProvider.get());
  }

  public static AppModule_AppNavigationFactory create(
      Provider<Map<Class<? extends NavigationRequest>, NavigationHandler<?>>> handlersProvider) {
    return new AppModule_AppNavigationFactory(handlersProvider);
  }

  public static AppNavigation appNavigation(
      Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
    // Static entry that bypasses the provider; a null from AppModule becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.appNavigation(handlers));
  }
}
