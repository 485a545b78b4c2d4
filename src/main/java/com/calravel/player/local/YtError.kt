package com.calravel.player.local

/**
 * Declaration order is part of the contract: PlayerError ordinals index directly into values().
 */
enum class YtError {
    /**
     * This enum constant is not sent by the player. If this error is received then there's probably a parsing issue of
     * the error received from the player.
     */
    UNKNOWN,

    /**
     * Sent when an invalid parameter has been used in the URL, or when a cueVideo() or loadVideo() function's video_id
     * or list parameter has an invalid value.
     */
    INVALID_PARAMETER_IN_REQUEST,

    /**
     * Must keep this position, since convertToSbt maps by ordinal.
     */
    HTML_5_PLAYER,

    /**
     * Sent when the video requested is not found. This occurs when a video has been removed (for any reason), or it
     * has been marked as private.
     */
    VIDEO_NOT_FOUND,

    /**
     * Sent when the video requested is not playable in an embedded player.
     */
    VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
}
