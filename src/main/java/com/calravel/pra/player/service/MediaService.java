/*
 * A media browser service that gives every client the same root id, URI_ROOT, and hands each child
 * request to the injected MediaSessionHelper.
 */
package com.calravel.pra.player.service;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class MediaService extends Hilt_MediaService {

    private static final String TAG = "MediaService";

    @Inject MediaSessionHelper mediaSessionHelper;

    public MediaService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Hilt injects mediaSessionHelper during super.onCreate(), so the session token can only
        // be read after that call.
        setSessionToken(mediaSessionHelper.getSessionToken());
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        return new BrowserRoot(BrowserUriRequestMapping.URI_ROOT, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Passes the result object on, so the helper decides when to send the items.
        mediaSessionHelper.requestMediaItems(parentId, result);
    }
}
