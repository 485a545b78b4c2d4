// Stand-in for LightCompressor's VideoCompressor (LightCompressor is not served by the registry): it does
// not re-encode. On a worker thread it copies each input video to a file in the app's files dir and
// reports start, progress (percent of bytes copied), then success with the output's size and path,
// or failure.
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException

object VideoCompressor {

    @JvmStatic
    fun start(context: Context, uris: List<Uri>, listener: CompressionListener) {
        val appContext = context.applicationContext
        Thread({
            uris.forEachIndexed { index, uri -> copy(appContext, index, uri, listener) }
        }, "VideoCompressor").start()
    }

    private fun copy(context: Context, index: Int, uri: Uri, listener: CompressionListener) {
        listener.onStart(index)
        val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "video.mp4"
        val output = File(context.filesDir, "compressed_${System.currentTimeMillis()}_$name")
        try {
            val total = context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
            val input = context.contentResolver.openInputStream(uri)
                ?: throw IOException("Cannot open $uri")
            input.use { inp ->
                output.outputStream().use { out ->
                    val buffer = ByteArray(64 * 1024)
                    var copied = 0L
                    while (true) {
                        val n = inp.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        copied += n
                        if (total > 0) listener.onProgress(index, copied * 100f / total)
                    }
                }
            }
            if (total <= 0) listener.onProgress(index, 100f)
            listener.onSuccess(index, output.length(), output.absolutePath)
        } catch (e: IOException) {
            output.delete()
            listener.onFailure(index, e.message ?: e.toString())
        }
    }
}
