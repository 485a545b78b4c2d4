package com.calravel.pma.feature.share.presenter;

import com.calravel.pma.app.navigation.NavigationRequest;

/**
 * Asks to share what plays live.
 */
public class ShareLiveNavigationRequest implements NavigationRequest {
}
