/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * InitialActivity, and tells the injected CloudMessaging when the token is refreshed. A received
 * message goes through the two createNotification overloads: the first unpacks the message's
 * title, body and data intent, and the second registers the notification channel and posts the
 * notification. The channel has to exist before posting on Android O and later, so it is
 * registered on every call.
 */
package com.calravel.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.calravel.R
import com.calravel.activity.InitialActivity
import com.calravel.commons.extension.android.app.PendingIntents
import com.calravel.pra.common.AppStrings
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MessagingService : Hilt_MessagingService() {
    companion object {
        internal val TAG = "MessagingService"
        const val CHANNEL_ID_NOTIFICATION = "com.calravel.pma.CLOUD_MESSAGING"

        /**
         * Converts the message with RemoteMessage.toIntent(), so its data payload becomes intent
         * extras; title and body are null when the message has no notification part.
         */
        internal fun createNotification(
            ctx: Context,
            remoteMessage: RemoteMessage,
        ) = createNotification(
            ctx,
            remoteMessage.toIntent(),
            remoteMessage.notification?.title,
            remoteMessage.notification?.body
        )

        internal fun createNotification(
            ctx: Context,
            intent: Intent,
            title: String?,
            body: String?
        ) {
            createNotificationChannel(ctx)

            // putExtras copies only the extras, so the payload (for example the "controls" entry
            // of the test notification) reaches InitialActivity while the incoming action is
            // dropped.
            val activityIntent =
                Intent(ctx, InitialActivity::class.java)
                    .putExtras(intent)

            val notification =
                NotificationCompat.Builder(ctx, CHANNEL_ID_NOTIFICATION)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(
                        PendingIntents.getActivity(
                            ctx,
                            activityIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                    .setAutoCancel(true)
                    .build()

            // With the fixed id 3, each new notification replaces the one still shown instead of
            // stacking.
            NotificationManagerCompat.from(ctx).notify(3, notification)
        }

        @JvmStatic
        fun createNotificationChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel(
                        CHANNEL_ID_NOTIFICATION,
                        AppStrings.format(context.getString(R.string.messaging_service_channel_name)),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )

                // Registering an existing channel id again does not create a second channel, so
                // repeated calls do not pile up channels.
                with(context.getSystemService(NotificationManager::class.java)!!) {
                    createNotificationChannel(channel)
                }
            }
        }

        @JvmStatic
        fun createTestNotification(context: Context) = createNotification(
            context,
            Intent(Intent.ACTION_ANSWER).putExtra(
                "controls",
                """{"selectNavigation":"Alarm"}"""
            ),
            "Open Alarm",
            "Test notification"
        )
    }

    @Inject
    lateinit var cloudMessaging: CloudMessaging

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token argument is not passed on; CloudMessaging is only told that a new one exists.
        cloudMessaging.onFcmNewToken()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        createNotification(applicationContext, remoteMessage)
    }
}
