/*
 * Extends UriDispatcher with the media-browser operations. Browse ids resolve to a list of media
 * items sent to a browser result, and play ids resolve to a Runnable that is run. Search text is
 * first turned into an id by the supplied function.
 */
package com.calravel.pra.player.service.dispatcher;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.calravel.commons.func.Function;

import java.util.List;

public class MediaUriDispatcher extends UriDispatcher {
    private final Function<String, Uri> searchUriFun;

    public <T> MediaUriDispatcher(Class<T> serviceInterface, T serviceInstance, Uri baseUri, Function<String, Uri> searchUriFun) {
        super(serviceInterface, serviceInstance, baseUri);
        this.searchUriFun = searchUriFun;
    }

    @SuppressWarnings("unchecked")
    public void requestMediaItems(
            String parentId,
            MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result
    ) {
        // Detaching lets sendResult be called later from the asynchronous subscription, after this
        // method returns.
        result.detach();

        dispatch(parentId)
                .map(obj -> (List<MediaBrowserCompat.MediaItem>) obj)
                .subscribe(result::sendResult);
    }


    public void requestPlaybackForId(String mediaId) {
        // The matched method must return a Runnable. It runs on the main thread, where dispatch
        // delivers results.
        dispatch(mediaId)
                .map(obj -> (Runnable) obj)
                .subscribe(Runnable::run);
    }

    public void requestPlaybackForSearch(String query) {
        // The search URI goes through the same routing as any other media id.
        requestPlaybackForId(searchUri(query).toString());
    }


    private Uri searchUri(String query) {
        return searchUriFun.apply(query);
    }

}
