/*
 * Runs every injected startup hook with the App, once per AppInitializer; later initialize calls
 * return at once.
 */
package com.calravel.pma.core.assembly;

import com.calravel.App;

import java.util.Set;

/**
 * Runs the startup hooks of the application once, from {@link App#onCreate()}.
 */
public class AppInitializer {

    private final Set<StartupHook<App>> startupHooks;
    private boolean initialized;

    public AppInitializer(Set<StartupHook<App>> startupHooks) {
        this.startupHooks = startupHooks;
    }

    public void initialize(App app) {
        if (initialized) {
            return;
        }
        // Set before the loop, so a hook that calls initialize again does not rerun the hooks.
        initialized = true;
        for (StartupHook<App> hook : startupHooks) {
            hook.onStartup(app);
        }
    }
}
