/*
 * Backs a message recording screen with three modes: audio capture through a VoiceRecorder, video
 * capture, and browsing for an existing video. Each click handler branches on recordMode. In audio
 * mode the handlers drive the recorder, whose state stream is mapped onto LiveData toggles on the
 * main thread. Video and browse modes emit navigation events and depend on videoUri, which is set
 * through onUserCapturedVideo. Sending wraps the current attachment in an EmailNavRequest, check()
 * starts the recorder's tuneRecorder step, and onCleared disposes subscriptions and then resets
 * the recorder.
 */
package com.calravel.pma.feature.messagerecording.presenter

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.pma.feature.messagerecording.data.AndroidVoiceRecorder
import com.calravel.pma.feature.messagerecording.data.AudioRecordingHelper
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder.State.RECORDING
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder.State.REPLAYING
import com.calravel.pma.feature.messagerecording.interactor.EnsurePlayerPauseWhenRecordingUseCase
import com.calravel.pma.feature.messagerecording.view.adjustRecordFileName
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class MessageRecordingViewModel @Inject constructor(
    @ApplicationContext app: Context,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    companion object {

        private const val TAG = "MessageRecordingVM"

        /**
         * CompositeDisposable.remove also disposes the old item, so calling check() again cancels
         * the previous tuning subscription and keeps exactly one. The new disposable is returned
         * so the caller can store it as the next old one.
         */
        fun setInComposite(
            cd: CompositeDisposable,
            oldDisposable: Disposable?,
            newDisposable: Disposable
        ): Disposable {
            oldDisposable?.let { cd.remove(it) }
            cd.add(newDisposable)
            return newDisposable
        }
    }

    /**
     * Carries everything the email screen needs: the recipient, the body text and the Uri of the
     * attached recording.
     */
    class EmailNavRequest(val receiver: String, val text: CharSequence, val attachment: Uri)

    /**
     * Owns the recorder state subscription and the tuning subscription; both end in onCleared.
     */
    private val disposables = CompositeDisposable()
    private var dspInit: Disposable? = null

    val messages = MutableLiveData<String>()

    private var receiver: String? = null

    /**
     * Starts in AUDIO, which matches audioModeSwitchEnabled starting as true.
     */
    private var recordMode = RecordMode.AUDIO
    /**
     * Stays null until onUserCapturedVideo runs. While it is null, replay and send do nothing in
     * video and browse modes, and buttonsEnabled is false.
     */
    private var videoUri: Uri? = null
    val recordToggle = MutableLiveData(false)
    val buttonsEnabled = MutableLiveData(false)
    val replayToggle = MutableLiveData(false)
    val navigateEmail = MutableLiveData<EmailNavRequest>()

    val navigateVideoRecorder = MutableLiveData<Unit>()
    val navigateVideoPlayer = MutableLiveData<Uri>()
    val navigateVideoPicker = MutableLiveData<Unit>()

    var question: CharSequence? = null

    val audioModeSwitchEnabled = MutableLiveData(true)
    val videoModeSwitchEnabled = MutableLiveData(false)
    val browseModeSwitchEnabled = MutableLiveData(false)

    /**
     * The file name comes from the question argument in saved state, or "audio_record" if it is
     * missing. It is adjusted with the current time and given the extension for MPEG_4 output.
     */
    private val voiceRecorder: VoiceRecorder =
        AndroidVoiceRecorder(
            context = app,
            // a non-positive limit means no duration limit
            recordMaxDuration = Res.intg(R.integer.message_recording_duration_limit_sec).let {
                // Example: a limit of 60 seconds becomes 60000 ms. A limit of 0 becomes 0 ms, and
                // takeIf turns that into null.
                TimeUnit.SECONDS.toMillis(it.toLong()).takeIf { it > 0 }
            },
            voiceRecord =
            AudioRecordingHelper.file(
                app,
                adjustRecordFileName(
                    savedStateHandle.get<String>(
                        MessageRecordingFragment.Arguments::class.qualifiedName + ".question"
                    ) ?: "audio_record",
                    LocalDateTime.now(),
                ) + "." + AudioRecordingHelper.extensionPartFor(MediaRecorder.OutputFormat.MPEG_4)
            ),
            callback = object : VoiceRecorder.Callback {

                override fun onCaptureError() {
                    App.toast(Res.str(R.string.message_recording_capture_error))
                }

                override fun onPlaybackError() {
                    App.toast(Res.str(R.string.message_recording_replay_error))
                }
            }
        ).apply {
            // Updates are observed on the main thread because setting LiveData.value is only
            // allowed there.
            disposables.add(
                stateUpdates
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { updateView(it) }
            )
        }

    /**
     * The player lambda pauses the app's audio service only when it is currently playing.
     */
    private val ensurePlayerPauseWhenRecordingUseCase = EnsurePlayerPauseWhenRecordingUseCase(
        voiceRecorder = voiceRecorder,
        pausePlayer = {
            if (App.getAudioService().isPlaying) {
                App.getAudioService().pause()
            }
        }
    )

    fun setReceiver(receiver: String?) {
        this.receiver = receiver
    }

    fun onUserClickAudioModeSwitch() {
        audioModeSwitchEnabled.value = true
        videoModeSwitchEnabled.value = false
        browseModeSwitchEnabled.value = false
        recordMode = RecordMode.AUDIO

        setMsg("Switch to AUDIO")
        // Reapplies the recorder's current state, because the video modes force recordToggle to
        // false and replace the button state.
        updateView(voiceRecorder.state)
    }

    fun onUserClickVideoModeSwitch() {
        audioModeSwitchEnabled.value = false
        videoModeSwitchEnabled.value = true
        browseModeSwitchEnabled.value = false
        recordMode = RecordMode.VIDEO

        setMsg("Switch to VIDEO")
        updateButtonsForVideoMode()
    }

    fun onUserClickBrowseModeSwitch() {
        audioModeSwitchEnabled.value = false
        videoModeSwitchEnabled.value = false
        browseModeSwitchEnabled.value = true
        recordMode = RecordMode.BROWSE

        setMsg("Switch to Browse")
        updateButtonsForVideoMode()
        // open file picker immediately
        navigateVideoPicker.value = Unit
    }

    fun onUserClickRecordToggle() {
        when (recordMode) {
            RecordMode.AUDIO -> {
                voiceRecorder.toggleRecording()
                // Runs after the toggle, so the use case reads isRecording as the recorder reports
                // it after toggling. The app player is paused only in that case.
                ensurePlayerPauseWhenRecordingUseCase.invoke()
            }

            RecordMode.VIDEO -> {
                // Video capture happens elsewhere. The result comes back through
                // onUserCapturedVideo.
                navigateVideoRecorder.value = Unit
                updateButtonsForVideoMode()
            }

            RecordMode.BROWSE -> {
                navigateVideoPicker.value = Unit
                updateButtonsForVideoMode()
            }
        }
    }

    fun onUserClickReplayToggle() {
        when (recordMode) {
            RecordMode.AUDIO -> {
                voiceRecorder.toggleReplay()
            }

            RecordMode.VIDEO -> {
                // If there is no video yet, the handler returns and no navigation event is
                // emitted.
                navigateVideoPlayer.value = videoUri ?: return
            }

            RecordMode.BROWSE -> {
                navigateVideoPlayer.value = videoUri ?: return
            }
        }
    }

    fun onUserClickSendButton() {
        // A null attachment, meaning no recording or no chosen video, ends the send through the
        // elvis return below.
        val attachment = when (recordMode) {
            RecordMode.AUDIO -> {
                voiceRecorder.recordUri
            }

            RecordMode.VIDEO -> {
                videoUri
            }

            RecordMode.BROWSE -> {
                videoUri
            }
        } ?: return

        // With no receiver set, the address falls back to a string resource. With no question, the
        // email text is empty.
        navigateEmail.value = EmailNavRequest(
            receiver = receiver ?: Res.str(R.string.message_recording_publish_email),
            text = question ?: "",
            attachment = attachment
        )
    }

    fun onUserCapturedVideo(videoUri: Uri) {
        this.videoUri = videoUri
        updateButtonsForVideoMode()
    }

    fun check() {
        // The Completable's success only sets a message. Any failure goes to onError.
        dspInit = setInComposite(
            disposables,
            dspInit,
            voiceRecorder.tuneRecorder().subscribe({
                setMsg("Found.")
            }, ::onError)
        )
    }

    override fun onCleared() {
        // Disposing first stops state updates, so any state changes caused by reset never reach
        // this cleared ViewModel's LiveData.
        disposables.dispose()
        voiceRecorder.reset()
    }

    // --- Internal utils methods

    private fun onError(err: Throwable) {
        // Logs the full throwable and passes only its message on to setMsg.
        Log.e(TAG, "VoiceRecorder Service error", err)
        setMsg("Error:" + err.message)
    }

    private fun updateView(state: VoiceRecorder.State) {
        when (recordMode) {
            RecordMode.AUDIO -> {
                recordToggle.value = state == RECORDING
                replayToggle.value = state == REPLAYING
                // Example: REPLAYING with an existing file enables the buttons. RECORDING disables
                // them even when the file already exists.
                buttonsEnabled.value = voiceRecorder.record.exists() && state != RECORDING
            }

            RecordMode.VIDEO -> updateButtonsForVideoMode()

            RecordMode.BROWSE -> updateButtonsForVideoMode()
        }
    }

    /**
     * In video and browse modes the record toggle is never shown as active, and the buttons depend
     * only on whether a video Uri exists.
     */
    private fun updateButtonsForVideoMode() {
        recordToggle.value = false
        buttonsEnabled.value = videoUri != null
    }

    // todo add notify and UI showing
    private fun setMsg(msg: String) {
    }

    /**
     * Selects which branch each click handler and updateView takes.
     */
    enum class RecordMode {
        AUDIO, VIDEO, BROWSE
    }
}
