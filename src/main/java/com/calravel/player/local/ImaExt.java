/*
 * Translates IMA SDK ad events into the player's own AdEvent, keeping only the started, skipped
 * and clicked kinds and returning null for any other type. The ad break kind (pre, mid or post)
 * comes from the ad's pod time offset when the event carries an ad. When it doesn't, the kind is
 * estimated from the player's content position and duration.
 */
package com.calravel.player.local;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.calravel.player.SbtPlayer.AdEvent;
import com.calravel.player.SbtPlayer.AdEvent.AdType;

/**
 * Converts IMA SDK ad events into player ad events.
 */
public class ImaExt {
    private static final String TAG = "ImaExt";

    /**
     * Callers must null-check the result, because event types outside the three mapped kinds
     * produce no player event.
     */
    @Nullable
    static AdEvent convertEvent(
            com.google.ads.interactivemedia.v3.api.AdEvent event,
            ExoPlayer player) {
        AdEvent.EventType type = convertType(event.getType());
        if (type == null) {
            return null;
        }
        return event(type, event, player);
    }

    @Nullable
    private static AdEvent.EventType convertType(com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType type) {
        if (type == com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.STARTED) {
            return AdEvent.EventType.START;
        } else if (type == com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.SKIPPED) {
            return AdEvent.EventType.SKIP;
        } else if (type == com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.CLICKED) {
            return AdEvent.EventType.CLICK;
        } else {
            return null;
        }
    }

    private static AdEvent event(
            AdEvent.EventType type,
            com.google.ads.interactivemedia.v3.api.AdEvent event,
            ExoPlayer player) {
        Ad ad = event.getAd();
        // Events without an attached ad fall back to the position-based guess, so the reported
        // type can differ from the real break.
        AdType adType = ad != null ? getAdType(ad) : inferAdType(player);
        return new AdEvent(type, adType);
    }

    /**
     * The pod offset alone picks the kind: 0.0 gives PRE, a negative value such as -1.0 gives
     * POST, and a positive one such as 30.0 gives MID.
     */
    private static AdType getAdType(Ad ad) {
        double offset = ad.getAdPodInfo().getTimeOffset();
        if (offset == 0.0) {
            return AdType.PRE;
        } else if (offset < 0) {
            return AdType.POST;
        } else {
            return AdType.MID;
        }
    }

    /**
     * An attempt to get ad type in case ad is null,
     * based on the content position. The algorithm isn't precise.
     */
    private static AdType inferAdType(ExoPlayer player) {
        long duration = player.getContentDuration();
        long position = player.getContentPosition();
        // Any content position up to 2000 ms counts as pre-roll. An unknown duration (TIME_UNSET)
        // disables the end check. For example, duration 60000 and position 58500 give a gap of
        // 1500, which is at most 2000, so that counts as the end.
        boolean noBroadcastBar = position <= 2000;
        boolean atBroadcastEnd = duration != C.TIME_UNSET && Math.abs(duration - position) <= 2000;
        boolean isLive = player.isCurrentWindowLive();
        if (noBroadcastBar) {
            return AdType.PRE;
        } else if (!isLive && atBroadcastEnd) {
            return AdType.POST;
        } else {
            return AdType.MID;
        }
    }
}
