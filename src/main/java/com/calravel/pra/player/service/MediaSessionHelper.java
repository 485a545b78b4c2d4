/*
 * Creates the app's media session, wires it to the player and the notification manager, and
 * answers browse requests and metadata updates through it. The constructor sets the launch
 * activity, the flags and a stopped starting state, then attaches a session callback that sends
 * transport commands through a URI dispatcher, and a player callback that reflects player changes
 * back into the session. The static methods find the instance through App.ctx() on each call, so
 * the helper must already be built by then. updateMediaSessionIfNeeded filters updates through a
 * shared record of the last posted values, while postMediaInfo posts unconditionally.
 */
package com.calravel.pra.player.service;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import com.annimon.stream.Objects;
import com.calravel.App;
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks;
import com.calravel.commons.funx.Funx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.service.dispatcher.MediaUriDispatcher;
import com.calravel.pra.player.service.session.ControllerCallback;
import com.calravel.pra.player.service.session.PlayerCallback;
import com.calravel.pra.player.service.session.SessionCallback;
import com.calravel.rbm.data.Station;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaSessionHelper {
    private static final String TAG = "MediaSessionHelper";
    /**
     * Static, so every call to updateMediaSessionIfNeeded compares against the same last-posted
     * values, whichever instance is current.
     */
    private static final LegacyNotificationUpdateChannelData legacyChannelData = new LegacyNotificationUpdateChannelData();
    private final MediaSessionCompat session;
    private final MediaUriDispatcher mediaUriDispatcher;

    /**
     * Sets the metadata with no change check; callers wanting deduplication go through
     * updateMediaSessionIfNeeded instead.
     */
    public static void postMediaInfo(MediaMetadataCompat mediaMetadata) {
        App.ctx().getMediaSessionHelper().session.setMetadata(mediaMetadata);
    }

    private static MediaUriDispatcher createUriDispatcher(StationService stationService) {
        return new MediaUriDispatcher(
                BrowserUriRequestMapping.class, new BrowserUriRequestHandler(stationService),
                Uri.parse("pma://media.service/browser"),
                s -> Uri
                        .parse("pma://media.service/browser/search")
                        .buildUpon()
                        .appendQueryParameter("q", s)
                        .build()
        );
    }

    @Inject
    MediaSessionHelper(
            Context context,
            Player player,
            StationService stationService,
            PmaMediaNotificationManager pmaMediaNotificationManager
    ) {
        final MediaSessionCompat session = new MediaSessionCompat(context, TAG);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher entry, and then
        // the session activity is left null.
        PendingIntent pi = null;
        if (intent != null) {
            pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        session.setSessionActivity(pi);
        session.setActive(true);

        MediaControllerCompat controller = session.getController();
        // The becoming-noisy receiver is built on this same controller, so it acts on this
        // session.
        controller.registerCallback(new ControllerCallback(
                pmaMediaNotificationManager,
                session.getSessionToken(),
                new BecomingNoisyReceiver(context, controller)
        ));

        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Before anything plays, controllers see only play and play-from-search, a stopped state,
        // an unknown position and speed 1.
        long defaultActions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
        PlaybackStateCompat playbackStateBuilder = new PlaybackStateCompat.Builder()
                .setActions(defaultActions)
                .setState(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1)
                .build();

        session.setPlaybackState(playbackStateBuilder);

        Log.d(TAG, "session is set");

        // Must come before the session callback, which receives the dispatcher.
        mediaUriDispatcher = createUriDispatcher(stationService);

        session.setCallback(new SessionCallback(
                player,
                mediaUriDispatcher,
                session
        ));
        player.addCallback(new PlayerCallback(session, player));
        // The resume listener below captures the local session, not this field.
        this.session = session;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new DefaultActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Marks the session active again each time any activity in the app resumes,
                // whatever made it inactive before.
                session.setActive(true);
            }
        });
    }

    /**
     * The dispatcher detaches the result and fills it later, off the calling thread.
     */
    public void requestMediaItems(String parentId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        mediaUriDispatcher.requestMediaItems(parentId, result);
    }

    public MediaSessionCompat.Token getSessionToken() {
        return session.getSessionToken();
    }

    /**
     * A null duration is posted as -1. Null fields never count as a change on their own (see
     * updateIfChanged).
     */
    public static void updateMediaSessionIfNeeded(
            CharSequence title, CharSequence text, Long duration,
            String imageUrl, Bitmap bitmap
    ) {
        // With no title, text or image, the title falls back to the current station's name, or
        // "LIVE" when there is no station. Example: all three empty and station "Radio One" gives
        // title "Radio One".
        if (LangUtils.isEmpty(title) && LangUtils.isEmpty(text) && LangUtils.isEmpty(imageUrl)) {
            title = Funx
                    .optional(App.getAudioService().getStation())
                    .map(Station::getName)
                    .orElse("LIVE");
        }

        if (legacyChannelData.updateIfChanged(title, text, duration, imageUrl, bitmap)) {
            postMediaInfo(new MediaMetadataCompat.Builder()
                    .putText(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                    .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, text)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, LangUtils.longValue(duration, -1))
                    .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, imageUrl)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                    .build()
            );
        }
    }

    /**
     * Last values posted by updateMediaSessionIfNeeded.
     */
    static class LegacyNotificationUpdateChannelData {
        CharSequence title;
        CharSequence text;
        Long duration;
        String imageUrl;
        Bitmap bitmap;

        boolean updateIfChanged(
                CharSequence title,
                CharSequence text,
                Long duration,
                String imageUrl,
                Bitmap bitmap
        ) {
            // Only a non-null argument that differs from its stored value counts as a change.
            // Example: stored title "A", text "B"; a call with title null, text "B" returns false,
            // but title "A", text "C" returns true. When it fires, all five fields are
            // overwritten, nulls included.
            if (
                    ((title != null) && !Objects.equals(title, this.title)) ||
                            ((text != null) && !Objects.equals(text, this.text)) ||
                            ((duration != null) && !Objects.equals(duration, this.duration)) ||
                            ((imageUrl != null) && !Objects.equals(imageUrl, this.imageUrl)) ||
                            ((bitmap != null) && !Objects.equals(bitmap, this.bitmap))
            ) {
                this.title = title;
                this.text = text;
                this.duration = duration;
                this.imageUrl = imageUrl;
                this.bitmap = bitmap;
                return true;
            }

            return false;
        }
    }
}
