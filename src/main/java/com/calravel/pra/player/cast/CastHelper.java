package com.calravel.pra.player.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastSession;

public class CastHelper {

    /**
     * Whether a Cast session is connected, so that playback goes to a Chromecast.
     */
    public static boolean isCastConnected(Context context) {
        return com.calravel.player.remote.cast.CastHelper.getCastContext(context)
                .map(castContext -> castContext.getSessionManager().getCurrentCastSession())
                .map(CastSession::isConnected)
                .orElse(false);
    }
}
