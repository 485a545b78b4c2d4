/*
 * Hosts the message recording screen: it copies its arguments into MessageRecordingViewModel,
 * forwards each click to it and renders its LiveData state. Navigation events from the view model
 * open the e-mail chooser, the camera, the gallery picker or a video player. Videos from the
 * camera or picker are compressed by VideoCompressor, whose ProcessVideoCompressionListener uses
 * progressDialog, fileVideoProcessed and processedVideo and hands the result back to vm. vm.check
 * runs only once the record audio permission is held.
 */
package com.calravel.pma.feature.messagerecording.view

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.calravel.R
import com.calravel.commons.extension.android.os.delegate
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.MessageRecordingFragmentBinding
import com.calravel.pma.feature.messagerecording.data.AudioRecordingHelper
import com.calravel.pma.feature.messagerecording.data.util.getUriForFile
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

private const val MT_ANY_IMAGE = "image/*"
private const val MT_ANY_AUDIO = "audio/*"
private const val MT_ANY_VIDEO = "video/*"

/**
 * Records a voice message (or takes a video, or picks one from the gallery) for the station and sends
 * it by e-mail to the station's address, with the question it answers.
 */
@AndroidEntryPoint
class MessageRecordingFragment : Hilt_MessageRecordingFragment(R.layout.message_recording_fragment) {

    /** The screen's arguments, kept in [bundle]. */
    class Arguments @JvmOverloads constructor(val bundle: Bundle = Bundle()) {
        var title: String? by bundle.delegate(null)
        var question: String? by bundle.delegate(null)
        var receiverEmail: String? by bundle.delegate(null)
    }

    internal val vm: MessageRecordingViewModel by viewModels()
    private val vb: MessageRecordingFragmentBinding by viewBinding(MessageRecordingFragmentBinder)

    /**
     * Created in onViewCreated; the compression listener shows, updates and hides it, so it must
     * not be touched before the view exists.
     */
    internal lateinit var progressDialog: ProgressDialog
    /**
     * Written by the compression listener, which deletes the previous file each time a new
     * compressed one replaces it.
     */
    internal var fileVideoProcessed: File? = null
    internal var processedVideo: Uri? = null
    /**
     * Set by recordVideo before the camera is launched, because the CaptureVideo result only says
     * whether a video was written.
     */
    private var capturedVideo: Uri? = null

    /**
     * A refusal does nothing, so vm.check is not called in that case.
     */
    private val requestRecordAudio =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) vm.check() }

    private val captureVideo =
        registerForActivityResult(ActivityResultContracts.CaptureVideo()) { taken ->
            capturedVideo?.takeIf { taken }?.let(::compress)
        }

    /**
     * GetContent yields null when the user leaves without choosing, which skips compression.
     */
    private val pickVideo =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::compress) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty bundle rather than failing.
        val args = Arguments(arguments ?: Bundle())
        // Set in onCreate so the view model has the question and receiver before any observer or
        // click runs.
        vm.question = args.question
        vm.setReceiver(args.receiverEmail)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = Arguments(arguments ?: Bundle())
        args.title?.let { requireActivity().title = it }
        vb.question.text = args.question
        vb.question.isVisible = !args.question.isNullOrEmpty()

        progressDialog = ProgressDialog(requireContext()).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // 100 matches the whole percent values the compression listener passes to setProgress.
            max = 100
            setCancelable(false)
        }

        vb.replay.text.setText(R.string.player_control_play)
        vb.send.icon.setImageResource(R.drawable.message_recording_menu_icon)
        vb.send.text.setText(R.string.email_send)

        vb.top.setOnClickListener { vm.onUserClickRecordToggle() }
        vb.replay.root.setOnClickListener { vm.onUserClickReplayToggle() }
        vb.send.root.setOnClickListener { vm.onUserClickSendButton() }
        vb.audioRecordModeSwitch.setOnClickListener { vm.onUserClickAudioModeSwitch() }
        vb.videoRecordModeSwitch.setOnClickListener { vm.onUserClickVideoModeSwitch() }
        vb.openVideoFromGallery.setOnClickListener { vm.onUserClickBrowseModeSwitch() }

        vm.recordToggle.observe(viewLifecycleOwner) { recording -> vb.top.setAnimate(recording) }
        vm.replayToggle.observe(viewLifecycleOwner) { replaying ->
            vb.replay.icon.setImageResource(if (replaying) R.drawable.ic_action_pause else R.drawable.ic_action_play)
            vb.replay.text.setText(if (replaying) R.string.player_control_pause else R.string.player_control_play)
        }
        vm.buttonsEnabled.observe(viewLifecycleOwner) { enabled ->
            vb.replay.root.isEnabled = enabled
            vb.send.root.isEnabled = enabled
            vb.replay.root.alpha = if (enabled) 1f else 0.4f
            vb.send.root.alpha = if (enabled) 1f else 0.4f
        }
        vm.audioModeSwitchEnabled.observe(viewLifecycleOwner) { vb.audioRecordModeSwitch.isSelected = it }
        vm.videoModeSwitchEnabled.observe(viewLifecycleOwner) { vb.videoRecordModeSwitch.isSelected = it }
        vm.browseModeSwitchEnabled.observe(viewLifecycleOwner) { vb.openVideoFromGallery.isSelected = it }

        // Each navigation LiveData starts an activity; the player intent grants read access to the
        // video URI.
        vm.navigateEmail.observe(viewLifecycleOwner, ::sendEmail)
        vm.navigateVideoRecorder.observe(viewLifecycleOwner) { recordVideo() }
        vm.navigateVideoPicker.observe(viewLifecycleOwner) { pickVideo.launch(MT_ANY_VIDEO) }
        vm.navigateVideoPlayer.observe(viewLifecycleOwner) { uri ->
            startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, MT_ANY_VIDEO)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
        }

        // With the permission already granted the view model is checked at once; otherwise
        // vm.check waits for the request result.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED
        ) {
            vm.check()
        } else {
            requestRecordAudio.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    override fun onDestroyView() {
        // Dismissed here so the dialog doesn't stay on screen after the view is gone.
        progressDialog.dismiss()
        super.onDestroyView()
    }

    internal fun runOnUiThread(action: () -> Unit) {
        // Compression callbacks come through here and may arrive after the view is destroyed; the
        // action is dropped when there is no activity or no view.
        activity?.runOnUiThread { if (view != null) action() }
    }

    private fun recordVideo() {
        // The timestamp in the name gives each capture its own file.
        val file = AudioRecordingHelper.file(requireContext(), "video_record_${System.currentTimeMillis()}.mp4")
        // The camera app is given a URI from getUriForFile rather than the raw file path.
        capturedVideo = getUriForFile(requireContext(), file)
        captureVideo.launch(capturedVideo)
    }

    private fun compress(video: Uri) {
        // A single-item list, so each compression run handles one video.
        VideoCompressor.start(requireContext(), listOf(video), ProcessVideoCompressionListener(this))
    }

    private fun sendEmail(request: MessageRecordingViewModel.EmailNavRequest) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType(requireContext().contentResolver.getType(request.attachment) ?: MT_ANY_AUDIO)
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(request.receiver))
            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.message_recording_menu_title))
            .putExtra(Intent.EXTRA_TEXT, request.text)
            .putExtra(Intent.EXTRA_STREAM, request.attachment)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser lets the user pick the mail app, and the read grant lets that app open the
        // attachment.
        startActivity(Intent.createChooser(intent, getString(R.string.email_send)))
    }

    companion object {
        const val TAG = "MessageRecordingFragment"
    }
}
