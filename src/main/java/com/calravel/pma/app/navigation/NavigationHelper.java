package com.calravel.pma.app.navigation;

import android.view.View;
import android.widget.ImageView;

import com.calravel.App;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.Station;
import com.calravel.utils.DrawableCache;

public final class NavigationHelper {

    private NavigationHelper() {
    }

    /**
     * Shows the header logo of the station on the live screen (or of the main station) in the image view
     * {@code logoViewId} of {@code root}; the layout's own image stays while the logo loads, and when the
     * station has none. The logo is the one {@code InitialActivity} preloads into {@link DrawableCache}.
     */
    public static void setupHeaderLogo(View root, int logoViewId) {
        final ImageView logoView = root.findViewById(logoViewId);
        if (logoView == null) {
            return;
        }
        final String logoUrl = NavUtils.getCurrentOrMainStationProp(App.ctx().model(), Station::getHeaderLogoUrl);
        if (!LangUtils.isNotEmpty(logoUrl)) {
            return;
        }
        DrawableCache.fetchDrawble(logoUrl, bitmap -> {
            if (bitmap != null) {
                logoView.setImageBitmap(bitmap);
            }
        });
    }
}
