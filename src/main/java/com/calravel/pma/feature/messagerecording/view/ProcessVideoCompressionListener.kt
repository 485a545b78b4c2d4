/*
 * Receives VideoCompressor events for MessageRecordingFragment and mirrors them on its progress
 * dialog, running every UI step through the fragment's runOnUiThread. On success it swaps in the
 * new compressed file and passes its URI to the view model; failure and cancellation only hide the
 * dialog.
 */
package com.calravel.pma.feature.messagerecording.view

import android.util.Log

import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.calravel.pma.feature.messagerecording.data.util.getUriForFile

import java.io.File

class ProcessVideoCompressionListener(private val fragment: MessageRecordingFragment) :
    CompressionListener {
    override fun onProgress(index: Int, percent: Float) {
        // Updates only at whole percents divisible by 5 and up to 100: 42.7 becomes 42 and is
        // skipped, 45.3 becomes 45 and is shown.
        if (percent <= 100 && percent.toInt() % 5 == 0) {
            fragment.runOnUiThread {
                fragment.progressDialog.setProgress(percent.toInt())
            }
        }
    }

    override fun onStart(index: Int) {
        fragment.runOnUiThread {
            fragment.progressDialog.show()
        }
    }

    override fun onSuccess(index: Int, size: Long, path: String?) {
        fragment.runOnUiThread {
            fragment.progressDialog.hide()
            val file = path?.let(::File)
            // The earlier compressed file is deleted before being replaced, so only the latest one
            // is kept.
            fragment.fileVideoProcessed?.delete()
            fragment.fileVideoProcessed = file
            fragment.processedVideo = file?.let { getUriForFile(fragment.requireContext(), it) }
            fragment.vm.onUserCapturedVideo(fragment.processedVideo!!)
        }
    }

    override fun onFailure(index: Int, failureMessage: String) {
        Log.wtf("failureMessage", failureMessage)
        fragment.runOnUiThread {
            fragment.progressDialog.hide()
        }
    }

    override fun onCancelled(index: Int) {
        Log.wtf("TAG", "compression has been cancelled")
        fragment.runOnUiThread {
            fragment.progressDialog.hide()
        }
    }
}
