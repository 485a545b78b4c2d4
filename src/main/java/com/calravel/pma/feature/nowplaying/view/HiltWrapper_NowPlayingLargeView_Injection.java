package com.calravel.pma.feature.nowplaying.view;

/**
 * Adds no members; it only re-exposes NowPlayingLargeView.Injection under this interface name.
 */
public interface HiltWrapper_NowPlayingLargeView_Injection extends NowPlayingLargeView.Injection {
}
