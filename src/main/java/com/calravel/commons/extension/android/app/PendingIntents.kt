package com.calravel.commons.extension.android.app

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * PendingIntent factories that mark the intent immutable, as Android 12 and later require.
 */
object PendingIntents {

    @JvmStatic
    fun getActivity(context: Context, intent: Intent, flags: Int): PendingIntent =
        PendingIntent.getActivity(context, 0, intent, flags or PendingIntent.FLAG_IMMUTABLE)

    @JvmStatic
    fun getBroadcast(context: Context, intent: Intent, flags: Int): PendingIntent =
        PendingIntent.getBroadcast(context, 0, intent, flags or PendingIntent.FLAG_IMMUTABLE)
}
