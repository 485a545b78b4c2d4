/*
 * getCastOptions builds the NotificationOptions and wraps them in CastMediaOptions. Both point
 * taps at ExpandedControlsActivity by class name. These media options go into CastOptions together
 * with the receiver app id. Returning null from getAdditionalSessionProviders adds no session
 * types beyond Cast.
 */
package com.calravel.player.remote.cast;

import android.content.Context;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

/**
 * The Cast options that {@link com.google.android.gms.cast.framework.CastContext} reads, named in the manifest:
 * the default media receiver plays the stream, the notification and the mini controller open
 * {@link ExpandedControlsActivity}.
 */
public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        // The Default Media Receiver is the public Cast receiver app, so no custom receiver id is
        // needed; it plays only the media formats it supports itself.
        return new CastOptions.Builder()
                .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
