/*
 * Holds the log tag and the timer period shared by NowPlayingService's refresh loop.
 */
@file:JvmName("NowPlayingServiceKt")

package com.calravel.pma.feature.nowplaying.entity

import com.calravel.rbm.impl.TimeUtils

internal const val TAG = "NowPlayingService"
internal val UPDATE_INTERVAL_MILLIS = TimeUtils.seconds(5)
