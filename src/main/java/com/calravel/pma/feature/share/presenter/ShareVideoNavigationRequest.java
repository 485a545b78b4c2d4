package com.calravel.pma.feature.share.presenter;

import com.calravel.pma.app.navigation.NavigationRequest;

/**
 * Asks to share the video that plays: its handler offers the share methods.
 */
public class ShareVideoNavigationRequest implements NavigationRequest {
}
