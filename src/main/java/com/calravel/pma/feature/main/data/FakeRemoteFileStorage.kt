/*
 * A RemoteFileStorage whose upload ignores the file name and content and returns at once, without
 * any network call.
 */
package com.calravel.pma.feature.main.data

import com.calravel.pma.feature.main.gateway.RemoteFileStorage

private const val TAG = "FakeStorage/Uploader"

class FakeRemoteFileStorage : RemoteFileStorage {
    override suspend fun upload(targetFileName: String, content: String) {
        // Uploads nothing.
    }

    override suspend fun exists(fileName: String): Boolean {
        TODO("Not yet implemented")
    }
}
