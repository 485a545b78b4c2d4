/*
 * Dagger-injected singleton NavigationHandler that answers a ShareSegmentNavigationRequest by
 * opening the share dialog for the request's segment on the given activity. It returns null, so no
 * further navigation request follows.
 */
package com.calravel.pma.feature.share.view;

import androidx.fragment.app.FragmentActivity;

import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;

import org.jetbrains.annotations.NotNull;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareSegmentNavigationHandler implements NavigationHandler<ShareSegmentNavigationRequest> {
    @Inject
    ShareSegmentNavigationHandler() {
    }

    @Override
    public NavigationRequest handle(@NotNull FragmentActivity activity, @NotNull ShareSegmentNavigationRequest req) {
        // Passing the segment lets the dialog tailor its share options, for example by leaving out
        // bookmarking for news segments.
        ShareDialogHelper shareDialogHelper = new ShareDialogHelper(activity, req.getSegment());
        shareDialogHelper.showShareDialog();
        return null;
    }
}
