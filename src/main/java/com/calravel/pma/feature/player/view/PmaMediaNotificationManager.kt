/*
 * Builds the media playback notification from the session's current playback state and metadata,
 * and keeps the service in the foreground while playback is not stopped. setService must be called
 * first; until then buildAndNotify only logs a warning. Buttons are chosen from the session's
 * supported actions. Every button, the cancel button and swipe-away all send media button intents.
 */
package com.calravel.pma.feature.player.view

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PmaMediaNotificationManager @Inject constructor(
    @param:ApplicationContext private val context: Context,
) {
    /**
     * Null until setService; while null, buildAndNotify posts nothing.
     */
    private var service: Service?

    private val channelId =
        context.packageName + ".channel.Media"

    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val playAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.cast_ic_notification_play, context.getString(R.string.cast_play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            context, PlaybackStateCompat.ACTION_PLAY
        )
    )

    private val pauseAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.cast_ic_notification_pause, context.getString(R.string.cast_pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            context, PlaybackStateCompat.ACTION_PAUSE
        )
    )

    private val rewind10Action: NotificationCompat.Action =
        NotificationCompat.Action(
            R.drawable.cast_ic_notification_rewind10, context.getString(R.string.cast_rewind_10),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_REWIND
            )
        )

    private val forward30Action: NotificationCompat.Action =
        NotificationCompat.Action(
            R.drawable.cast_ic_notification_forward30, context.getString(R.string.cast_forward_30),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_FAST_FORWARD
            )
        )

    /**
     * Clears any notification left under the same id when this singleton is created.
     */
    init {
        service = null
        notificationManager.cancel(NOTIFICATION_ID)
    }

    private fun getNotification(
        token: MediaSessionCompat.Token, controller: MediaControllerCompat,
    ): Notification? {
        // No notification is built until the session has both a playback state and metadata.
        val playbackState = controller.getPlaybackState(
        ) ?: return null
        val metadata = controller.getMetadata(
        ) ?: return null

        val isPlaying = playbackState.state == PlaybackStateCompat.STATE_PLAYING
        val metadataDescription = metadata.description

        // Channels exist only from API 26; createChannel only creates the channel if it is
        // missing.
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel()
        }

        val builder = NotificationCompat.Builder(context, channelId)
        // Counts the added buttons, whose indices the compact view uses. Example: with rewind and
        // fast forward both supported, the buttons are rewind, play/pause and forward, and the
        // count ends at 3; with neither, it ends at 1.
        var playPauseIndex = 0

        if ((playbackState.actions and PlaybackStateCompat.ACTION_REWIND) != 0L) {
            builder.addAction(rewind10Action)
            playPauseIndex = 1
        }

        // Pause shows only in STATE_PLAYING; every other state, such as paused or buffering, gets
        // play.
        builder.addAction(if (isPlaying) pauseAction else playAction)

        playPauseIndex++

        if ((playbackState.actions and PlaybackStateCompat.ACTION_FAST_FORWARD) != 0L) {
            builder.addAction(forward30Action)
            playPauseIndex++
        }

        val cancelIntent: PendingIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(
            context,
            PlaybackStateCompat.ACTION_STOP
        )
        // Compact view indices run from 0 to playPauseIndex minus 1, so all added buttons, at most
        // three, stay visible when collapsed.
        return builder
            .setStyle(
                MediaStyle()
                    .setMediaSession(token)
                    .setShowActionsInCompactView(*(0..<playPauseIndex).toList().toIntArray())
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(cancelIntent)
            )
            .setColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Res.color(R.color.player_notification_accent_color) else Color.BLACK)
            .setSmallIcon(R.drawable.ic_radio_white_24dp)
            .setContentIntent(controller.getSessionActivity())
            .setContentTitle(metadataDescription.title).setContentText(metadataDescription.subtitle)
            .setLargeIcon(metadataDescription.iconBitmap)
            .setDeleteIntent(cancelIntent)
            .setVisibility(Notification.VISIBILITY_PUBLIC).build()
    }

    private fun createChannel() {
        if (notificationManager.getNotificationChannel(channelId) == null) {
            val name: CharSequence = Res.str(R.string.notification_helper_media_player)
            val channel = NotificationChannel(
                channelId, name, NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun buildAndNotify(token: MediaSessionCompat.Token) {
        val controller = MediaControllerCompat(context, token)
        val notification = getNotification(token, controller)

        val service = service
        if (service == null) {
            Log.w(
                TAG, "service is not set yet"
            )
        } else if (notification != null) {
            val playbackState = controller.getPlaybackState()!!
            // While playback is not stopped, startForeground posts the notification and keeps the
            // service foreground. When stopped, the service leaves the foreground but keeps the
            // notification, re-posting it only if it is still shown, so a dismissed one does not
            // return.
            if (playbackState.state != PlaybackStateCompat.STATE_STOPPED) {
                service.startForeground(NOTIFICATION_ID, notification)
            } else {
                if (isActive()) {
                    notificationManager.notify(NOTIFICATION_ID, notification)
                }
                @Suppress("deprecation")
                service.stopForeground(false)
            }
        }
    }

    /**
     * Stores the service and at once puts it in the foreground with the current app session's
     * notification, if one can be built.
     */
    fun setService(service: Service) {
        this.service = service

        // Uses the app-wide media session token; App.ctx() must be non-null here or the !! throws.
        val sessionToken = App.ctx()!!.mediaSessionHelper.sessionToken
        val controller = MediaControllerCompat(context, sessionToken)
        val notification = getNotification(sessionToken, controller)
        if (notification != null) {
            service.startForeground(NOTIFICATION_ID, notification)
        }
    }

    /**
     * On API M and above, scans the active notifications for NOTIFICATION_ID; on older APIs, or if
     * the query throws, it reports true.
     */
    private fun isActive(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val activeNotifications = notificationManager.activeNotifications
                for (notification in activeNotifications) {
                    if (notification.getId() == NOTIFICATION_ID) {
                        return true
                    }
                }
                return false
            } catch (ignored: Exception) {
            }
        }
        return true
    }

    companion object {
        /**
         * One id shared by cancel, notify and startForeground, so every call replaces the same
         * notification.
         */
        private const val NOTIFICATION_ID = 412
        private const val TAG = "PmaMediaNotificationManager"
    }
}
