/*
 * Dagger-injected singleton NavigationHandler that answers a ShareVideoNavigationRequest by
 * showing the share dialog without a segment. It returns null, so no further navigation request
 * follows.
 */
package com.calravel.pma.feature.share.view;

import androidx.fragment.app.FragmentActivity;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;

import org.jetbrains.annotations.NotNull;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareVideoNavigationHandler implements NavigationHandler<ShareVideoNavigationRequest> {
    @Inject
    ShareVideoNavigationHandler() {
    }

    @Override
    public NavigationRequest handle(@NotNull FragmentActivity activity, @NotNull ShareVideoNavigationRequest req) {
        // With a null segment, no segment-specific filtering applies, such as dropping bookmarks
        // for news.
        ShareDialogHelper shareDialogHelper = new ShareDialogHelper(activity, null);
        shareDialogHelper.showShareDialog();
        return null;
    }
}
