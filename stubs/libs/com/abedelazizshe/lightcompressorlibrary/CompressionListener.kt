// Stand-in for LightCompressor's listener (LightCompressor is not served by the registry): what
// VideoCompressor reports for each video, by its index in the list given to VideoCompressor.start.
package com.abedelazizshe.lightcompressorlibrary

interface CompressionListener {
    fun onStart(index: Int)
    fun onSuccess(index: Int, size: Long, path: String?)
    fun onFailure(index: Int, failureMessage: String)
    fun onProgress(index: Int, percent: Float)
    fun onCancelled(index: Int)
}
