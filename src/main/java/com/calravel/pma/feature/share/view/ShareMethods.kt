/*
 * Defines five share methods. Each pairs its own caption and share-URL string resources with a
 * rule for naming the station's account, and with the handler that sends the message. The account
 * rules fall back in order: a channel-specific account, then the station url, then its name. A
 * null station gives an empty string.
 */
@file:JvmName("ShareMethods")

package com.calravel.pma.feature.share.view

import com.calravel.R
import com.calravel.rbm.data.Station

@JvmField
val TWITTER = ShareMethod(
    MessageTemplates(
        R.string.shareCaptionTwitter_liveAudio,
        R.string.shareCaptionTwitter_liveAudio_shareUrl,
        R.string.shareCaptionTwitter_liveAudioMusic,
        R.string.shareCaptionTwitter_liveAudioMusic_shareUrl,
        R.string.shareCaptionTwitter_onDemandAudio,
        R.string.shareCaptionTwitter_onDemandVideo
    ),
    Station?::getStationAccountForTwitter,
    ShareHandlerTwitter()
)

/**
 * Email, like SMS and the generic method, uses the generic account rule, which never looks at a
 * social account.
 */
@JvmField
val EMAIL = ShareMethod(
    MessageTemplates(
        R.string.shareCaptionEmail_liveAudio,
        R.string.shareCaptionEmail_liveAudio_shareUrl,
        R.string.shareCaptionEmail_liveAudioMusic,
        R.string.shareCaptionEmail_liveAudioMusic_shareUrl,
        R.string.shareCaptionEmail_onDemandAudio,
        R.string.shareCaptionEmail_onDemandVideo
    ),
    Station?::getStationAccountGeneric,
    ShareHandlerEmail()
)

@JvmField
val SMS = ShareMethod(
    MessageTemplates(
        R.string.shareCaptionSms_liveAudio,
        R.string.shareCaptionSms_liveAudio_shareUrl,
        R.string.shareCaptionSms_liveAudioMusic,
        R.string.shareCaptionSms_liveAudioMusic_shareUrl,
        R.string.shareCaptionSms_onDemandAudio,
        R.string.shareCaptionSms_onDemandVideo
    ),
    Station?::getStationAccountGeneric,
    ShareHandlerSms()
)

@JvmField
val FACEBOOK = ShareMethod(
    MessageTemplates(
        R.string.shareCaptionFacebook_liveAudio,
        R.string.shareCaptionFacebook_liveAudio_shareUrl,
        R.string.shareCaptionFacebook_liveAudioMusic,
        R.string.shareCaptionFacebook_liveAudioMusic_shareUrl,
        R.string.shareCaptionFacebook_onDemandAudio,
        R.string.shareCaptionFacebook_onDemandVideo
    ),
    Station?::getStationAccountForFacebook,
    ShareHandlerFacebook()
)

@JvmField
val GENERIC = ShareMethod(
    MessageTemplates(
        R.string.shareCaptionGeneric_liveAudio,
        R.string.shareCaptionGeneric_liveAudio_shareUrl,
        R.string.shareCaptionGeneric_liveAudioMusic,
        R.string.shareCaptionGeneric_liveAudioMusic_shareUrl,
        R.string.shareCaptionGeneric_onDemandAudio,
        R.string.shareCaptionGeneric_onDemandVideo
    ),
    Station?::getStationAccountGeneric,
    ShareHandlerGeneric()
)

/**
 * Example: a station with an empty url and name "Radio One" yields "Radio One"; with url "x" it
 * yields "x".
 */
internal fun Station?.getStationAccountGeneric(): String {
    return if (this == null) {
        ""
    } else {
        emptyToNull(url) ?: name
    }
}

/**
 * An empty twitterAccount counts as missing and falls through to url and then name; name is
 * returned without an emptiness check.
 */
internal fun Station?.getStationAccountForTwitter(): String {
    return if (this == null) {
        ""
    } else {
        emptyToNull(twitterAccount)
            ?: emptyToNull(url)
            ?: name
    }
}

internal fun Station?.getStationAccountForFacebook(): String {
    return if (this == null) {
        ""
    } else {
        emptyToNull(facebookAccount)
            ?: emptyToNull(url)
            ?: name
    }
}

/**
 * Turns "" into null, so in the ?: chains above an empty field falls through just like a missing
 * one.
 */
private fun emptyToNull(s: String?): String? {
    return if (s == null || s.isEmpty()) null else s
}
