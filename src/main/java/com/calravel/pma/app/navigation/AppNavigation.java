package com.calravel.pma.app.navigation;

import java.util.Map;

/**
 * The app's navigation: the {@link Router} that screens and features send their navigation requests to,
 * and the {@link NavigatorHolder} through which the resumed activity carries them out
 * (see {@code BaseActivity#setNavigator}).
 */
public class AppNavigation {

    private final Router router;

    public AppNavigation(Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        this.router = new Router(handlers);
    }

    public Router getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.navigationHolder;
    }
}
