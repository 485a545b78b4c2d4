/*
 * Declares the contract for a voice recorder: an Rx stream of State changes, flags for playing and
 * recording, toggles for capture and replay, a reset, a Completable setup step, and error
 * callbacks whose defaults do nothing.
 */
package com.calravel.pma.feature.messagerecording.entity

import android.net.Uri

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

import java.io.File

interface VoiceRecorder {

    val stateUpdates: Observable<State>
    val callback: Callback?
    val state: State
    val recordUri: Uri?

    val record: File
    val isPlaying: Boolean
    val isRecording: Boolean

    val recordMaxDuration: Long?

    fun toggleReplay()

    fun toggleRecording()

    fun reset()

    fun tuneRecorder(): Completable

    enum class State {
        INITIALIZING,
        IDLE,
        RECORDING,
        REPLAYING,
    }

    interface Callback {

        fun onCaptureError() {}

        fun onPlaybackError() {}
    }
}
