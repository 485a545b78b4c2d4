/*
 * Each @Binds method adds one entry to the map of NavigationHandler bindings, keyed by the request
 * class that the handler serves, so a lookup by a request's class returns its handler.
 */
package com.calravel.pma.feature.share.assembly;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequestKey;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler;
import com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler;

import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * The handlers of the share requests, in the map of navigation handlers that the app's
 * {@code AppNavigation} hands to the navigators.
 */
@dagger.Module
public interface ShareModule {
    @Binds
    @IntoMap
    @NavigationRequestKey(ShareLiveNavigationRequest.class)
    NavigationHandler<?> bindShareLive(ShareLiveNavigationHandler handler);

    /**
     * Keys must be unique across the map, so another binding keyed by
     * ShareSegmentNavigationRequest fails Dagger's graph check.
     */
    @Binds
    @IntoMap
    @NavigationRequestKey(ShareSegmentNavigationRequest.class)
    NavigationHandler<?> bindShareSegment(ShareSegmentNavigationHandler handler);

    /**
     * ShareVideoNavigationRequest has no fields, so its handler gets nothing from the request but
     * its type.
     */
    @Binds
    @IntoMap
    @NavigationRequestKey(ShareVideoNavigationRequest.class)
    NavigationHandler<?> bindShareVideo(ShareVideoNavigationHandler handler);
}
