/*
 * Abstracts remote file storage: upload writes string content under a name; exists checks
 * presence.
 */
package com.calravel.pma.feature.main.gateway

import com.google.firebase.storage.StorageException

interface RemoteFileStorage {
    @Throws(StorageException::class)
    suspend fun exists(fileName: String): Boolean
    suspend fun upload(targetFileName: String, content: String)
}
