/*
 * When an item's url is a Vimeo player page, onItemPrepared does not play it. Instead it starts an
 * async lookup, and the callback calls prepare with a one-item source built from the resolved file
 * url, which then comes back through onItemPrepared. Only one lookup is held at a time; a new
 * player-page item and doStop both dispose it.
 */
package com.calravel.player.local;

import android.net.Uri;

import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSources;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.util.Vimeo;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Video player for Vimeo player pages ({@link Vimeo#VIMEO_PLAYER_PATH}): it fetches the url of
 * the video file from Vimeo's player config and plays that file as {@link SbtPlayerExoVideo} does.
 */
public class SbtPlayerVimeo extends SbtPlayerExoVideo {

    /**
     * The field starts disposed, so the first dispose call does nothing.
     */
    private Disposable videoUrlRequest = Disposable.disposed();

    @Override
    protected void onItemPrepared(int itemIndex, SbtMediaItem item, boolean playWhenReady) {
        String url = item.getOriginalUri().toString();
        if (!Vimeo.isVimeoPlayerUrl(url)) {
            super.onItemPrepared(itemIndex, item, playWhenReady);
            return;
        }
        // The earlier lookup is cancelled, so its late callback cannot replace the source of the
        // item now being prepared.
        videoUrlRequest.dispose();
        videoUrlRequest = Vimeo.asyncFetchVideoUrl(Vimeo.parseVideoId(url), videoUrl -> {
            if (videoUrl == null) {
                reportError(new SbtPlayerException("No video url for " + url));
                return;
            }
            // Content type, media info, ad tag and metadata are copied, so only the uri differs
            // from the original item; if that url is not a player page, the next onItemPrepared
            // passes it to super.
            prepare(SbtMediaSources.of(SbtMediaItem.builder()
                    .setUri(Uri.parse(videoUrl))
                    .setContentType(item.getContentType())
                    .setMediaInfo(item.getSbtMediaInfo())
                    .setAdTagUri(item.getAdTagUri())
                    .addMetadata(item.getMetadata())
                    .build()));
        });
    }

    @Override
    protected void doStop() {
        // The pending lookup is disposed before the stop, so a stopped player is not prepared
        // again by a late callback.
        videoUrlRequest.dispose();
        super.doStop();
    }
}
