package com.calravel.pma.app.navigation;

import com.calravel.pma.feature.main.view.live.LiveFragment;

import java.util.Map;

/**
 * The app's navigation: the {@link Router} that screens and features send their navigation requests to,
 * and the {@link NavigatorHolder} through which the resumed activity carries them out
 * (see {@code BaseActivity#setNavigator}). A request made while no activity has a navigator waits for the
 * next one; the first is the live screen, which the main screen opens with.
 */
public class AppNavigation {

    private final Router router;

    public AppNavigation(Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        this.router = new Router(handlers);
        // The app opens on the live screen: the request waits for the main screen's navigator.
        router.navigate(LiveFragment.class);
    }

    public Router getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.navigationHolder;
    }
}
