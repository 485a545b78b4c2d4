@file:JvmName("YtErrorKt")

package com.calravel.player.local

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants

// Relies on YtError declaring its constants in the same order as PlayerError.
internal fun PlayerConstants.PlayerError.convertToSbt(): YtError {
    // A PlayerError ordinal beyond YtError's size throws ArrayIndexOutOfBoundsException.
    return YtError.values()[ordinal]
}
