/*
 * Holds the string resource ids for one share method's captions and share-URL texts.
 */
package com.calravel.pma.feature.share.view

class MessageTemplates(
    val liveAudioCaption: Int,
    val liveAudioShareUrl: Int,
    val liveAudioMusicCaption: Int,
    val liveAudioMusicShareUrl: Int,
    val onDemandAudioCaption: Int,
    val onDemandVideoCaption: Int
)
