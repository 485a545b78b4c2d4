/*
 * Drives a recorder and a player over the same record file and merges their on/off updates into
 * one State stream. Toggling either one turns the other off first. Both toggles are ignored while
 * tuneRecorder runs. tuneRecorder turns both off, reports INITIALIZING, lets RecorderConfigChecker
 * test configurations against a separate .test file, stores the configuration found in the
 * recorder, and returns to IDLE however the check ends.
 */
package com.calravel.pma.feature.messagerecording.data

import android.content.Context
import android.net.Uri
import com.calravel.pma.feature.messagerecording.data.util.Toggleable
import com.calravel.pma.feature.messagerecording.data.util.getUriForFile
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder.State
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File

/**
 * Records a voice message from the microphone into [record] with the device's [Recorder] and plays it
 * back with [Player]; one of them works at a time. A recording stops by itself after [recordMaxDuration].
 * [tuneRecorder] looks for a recorder configuration that the device supports.
 */
class AndroidVoiceRecorder(
    private val context: Context,
    override val recordMaxDuration: Long?,
    voiceRecord: File,
    override val callback: VoiceRecorder.Callback?,
) : VoiceRecorder {

    override val record: File = voiceRecord

    /**
     * Without a callback, both get an empty one, so they never receive null.
     */
    private val recorder = Recorder(record, callbackOrNone())
    private val player = Player(record, callbackOrNone())

    /**
     * Starts as IDLE and keeps the latest state, which the state property reads.
     */
    private val states = BehaviorSubject.createDefault(State.IDLE)
    private val disposables = CompositeDisposable()

    init {
        // An off timer is set on the recorder only when a maximum duration is given.
        recordMaxDuration?.let { Toggleable.setupOffTimer(recorder, it) }
        disposables.add(
            Observable.combineLatest(recorder.updates(), player.updates()) { recording, playing ->
                when {
                    // Recording takes precedence when both report on.
                    recording -> State.RECORDING
                    playing -> State.REPLAYING
                    else -> State.IDLE
                }
            }.subscribe { if (states.value != State.INITIALIZING) states.onNext(it) }
        )
    }

    /**
     * Repeated equal states, such as IDLE after IDLE, are filtered out.
     */
    override val stateUpdates: Observable<State> get() = states.distinctUntilChanged()

    override val state: State get() = states.value ?: State.IDLE

    override val recordUri: Uri?
        get() = record.takeIf { it.exists() }?.let { getUriForFile(context, it) }

    override val isPlaying: Boolean get() = player.isOn()

    override val isRecording: Boolean get() = recorder.isOn()

    override fun toggleReplay() {
        if (state == State.INITIALIZING) return
        if (recorder.isOn()) recorder.turnOff()
        player.toggle()
    }

    override fun toggleRecording() {
        if (state == State.INITIALIZING) return
        if (player.isOn()) player.turnOff()
        recorder.toggle()
    }

    override fun reset() {
        recorder.turnOff()
        player.turnOff()
        // After this, recorder and player changes no longer reach states; only tuneRecorder still
        // emits.
        disposables.clear()
    }

    override fun tuneRecorder(): Completable =
        Completable.defer {
            recorder.turnOff()
            player.turnOff()
            states.onNext(State.INITIALIZING)
            RecorderConfigChecker(File(record.path + ".test"))
                .run()
                .doOnSuccess { recorder.config = it }
                .ignoreElement()
                .doFinally {
                    // The test file is deleted whether the check succeeds, fails or is disposed.
                    File(record.path + ".test").delete()
                    states.onNext(State.IDLE)
                }
        }

    private fun callbackOrNone(): VoiceRecorder.Callback = callback ?: object : VoiceRecorder.Callback {}
}
