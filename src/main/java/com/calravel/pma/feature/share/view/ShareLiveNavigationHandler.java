/*
 * Provides a Dagger-injected singleton NavigationHandler for ShareLiveNavigationRequest. Its
 * handle method takes no action on the activity and returns null, so this request type produces no
 * follow-up navigation request.
 */
package com.calravel.pma.feature.share.view;

import androidx.fragment.app.FragmentActivity;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;

import org.jetbrains.annotations.NotNull;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareLiveNavigationHandler implements NavigationHandler<ShareLiveNavigationRequest> {
    @Inject
    ShareLiveNavigationHandler() {
    }

    @Override
    public NavigationRequest handle(@NotNull FragmentActivity activity, @NotNull ShareLiveNavigationRequest req) {
        return null;
    }
}
