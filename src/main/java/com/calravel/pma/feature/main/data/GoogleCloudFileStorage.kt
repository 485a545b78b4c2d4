/*
 * Stores text files in Firebase Storage under the default instance's root reference, and looks up
 * a file's metadata by name. upload logs the request and encodes the content to bytes. It then
 * awaits the upload task through runAsync and logs the returned snapshot and its metadata. exists
 * awaits the file's metadata the same way. runAsync turns a Play services Task into a suspending
 * call bounded by a timeout, so a failed task becomes an exception thrown in the caller's
 * coroutine.
 */
package com.calravel.pma.feature.main.data

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.UploadTask
import com.calravel.pma.feature.main.gateway.RemoteFileStorage
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

private const val TAG = "GoogleCloud/Uploader"

class GoogleCloudFileStorage(
    @Suppress("unused") private val config: Config,
) : RemoteFileStorage {
    /** Which requests the storage takes (bound per use, e.g. [AccountDeletionGoogleCloudFileStorageConfig]) */
    interface Config

    override suspend fun upload(
        targetFileName: String,
        content: String,
    ) {
        logRequest(targetFileName, content)
        // The name is resolved as a child of the root reference, and the content is sent as its
        // UTF-8 bytes.
        val res = FirebaseStorage.getInstance().reference
            .child(targetFileName)
            .putBytes(content.encodeToByteArray())
            .runAsync()
        // Reached only after the upload succeeded; a failure or timeout in runAsync throws before
        // this logging.
        logSuccess(targetFileName, res)
    }
    /**
     * Returns only after the metadata lookup succeeds; a failed lookup propagates from runAsync as
     * an exception rather than a false result.
     */
    override suspend fun exists(fileName: String): Boolean {
        val res = FirebaseStorage.getInstance().reference
            .child(fileName).metadata.runAsync()
        return res.name == fileName
    }
}

/**
 * Awaits the task's result, failing with its exception, or with a timeout after 50 seconds.
 */
suspend fun <T : Any?> Task<T>.runAsync(): T = withTimeout(50_000L) {
    // A task completes once, so only one of the two listeners resumes the continuation: success
    // with the task's result, failure with its exception.
    suspendCancellableCoroutine { cont ->
        addOnFailureListener { cont.resumeWithException(it) }
            .addOnSuccessListener { cont.resume(it) }
    }
}

/**
 * Writes the target name and the full content to the debug log between separator lines, before the
 * upload starts.
 */
private fun logRequest(targetFileName: String, content: String) {
    Log.d(TAG, "--[ Account Deletion Request ]--")
    Log.d(TAG, targetFileName)
    Log.d(TAG, "--------------------------------")
    Log.d(TAG, "$content")
    Log.d(TAG, "--------------------------------")
}

/**
 * Logs the uploaded name, then the metadata carried by the upload snapshot.
 */
private fun logSuccess(targetFileName: String, taskSnapshot: UploadTask.TaskSnapshot) {
    Log.d(TAG, "--[ Upload Success ]--")
    Log.d(TAG, "  $targetFileName")
    // When the snapshot has no metadata, only the header and the name are logged.
    taskSnapshot.metadata?.apply {
        logMetadata(this)
    }
}

/**
 * Logs each metadata property on its own debug line; a null property prints as "null" through the
 * string template.
 */
private fun logMetadata(metadata: StorageMetadata) {
    Log.d(TAG, "--------------------------------")
    Log.d(TAG, "  metadata.bucket = ${metadata.bucket}")
    Log.d(TAG, "  metadata.cacheControl = ${metadata.cacheControl}")
    Log.d(TAG, "  metadata.contentDisposition = ${metadata.contentDisposition}")
    Log.d(TAG, "  metadata.contentEncoding = ${metadata.contentEncoding}")
    Log.d(TAG, "  metadata.contentLanguage = ${metadata.contentLanguage}")
    Log.d(TAG, "  metadata.contentType = ${metadata.contentType}")
    Log.d(TAG, "  metadata.customMetadataKeys = ${metadata.customMetadataKeys}")
    Log.d(TAG, "  metadata.generation = ${metadata.generation}")
    Log.d(TAG, "  metadata.md5Hash = ${metadata.md5Hash}")
    Log.d(TAG, "  metadata.metadataGeneration = ${metadata.metadataGeneration}")
    Log.d(TAG, "  metadata.name = ${metadata.name}")
    Log.d(TAG, "  metadata.path = ${metadata.path}")
    Log.d(TAG, "  metadata.reference = ${metadata.reference}")
    Log.d(TAG, "  metadata.sizeBytes = ${metadata.sizeBytes}")
    Log.d(TAG, "  metadata.updatedTimeMillis = ${metadata.updatedTimeMillis}")
    Log.d(TAG, "  metadata.creationTimeMillis = ${metadata.creationTimeMillis}")
    Log.d(TAG, "--------------------------------")
}
