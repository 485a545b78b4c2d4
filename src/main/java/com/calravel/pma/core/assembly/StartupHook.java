package com.calravel.pma.core.assembly;

import android.app.Application;

/**
 * A piece of work that runs once when the application starts, after its dependencies are injected.
 * Modules contribute hooks to the set that {@link AppInitializer} runs.
 */
public interface StartupHook<T extends Application> {

    void onStartup(T application);
}
