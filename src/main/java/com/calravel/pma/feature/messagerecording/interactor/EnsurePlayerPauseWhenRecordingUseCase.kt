package com.calravel.pma.feature.messagerecording.interactor

import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder

class EnsurePlayerPauseWhenRecordingUseCase(
    val voiceRecorder: VoiceRecorder,
    // TODO find how to avoid passing method
    val pausePlayer: () -> Unit,
) {

    /**
     * Call after toggling, so the player pauses only once recording has started.
     */
    fun invoke() {
        if (voiceRecorder.isRecording) pausePlayer()
    }
}
