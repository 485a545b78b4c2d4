/*
 * Requests account deletion by uploading a JSON request file to remote storage, then recording
 * locally that a request was made. Both the file name and the body embed the station group id and
 * the username, which are read fresh on each access. A separate check asks RbmApi whether the user
 * still exists on the server.
 */
package com.calravel.pma.feature.main.gateway

import android.content.Context
import android.util.Log

import com.calravel.configuration.SettingsProvider
import com.calravel.model.Model
import com.calravel.pma.StationService
import com.calravel.pma.feature.main.enitity.AccountDeletionManager
import com.calravel.pma.feature.registration.entity.RegistrationModel
import com.calravel.rbm.AuthenticationException
import com.calravel.rbm.RbmApi

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.IOException
import java.time.ZonedDateTime

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class AccountDeletionManagerImpl @Inject constructor(
    private val model: Model,
    private val uploader: RemoteFileStorage,
    private val settingsProvider: SettingsProvider,
    private val rbmApi: RbmApi,
    @ApplicationContext private val context: Context,
) : AccountDeletionManager {

    /**
     * Captured once at construction, but its credentials are read again each time userId is used.
     */
    private val registration: RegistrationModel = model.getRegistration()

    private val json = Json

    /**
     * Recomputed on every read; orElseThrow fails the calling operation when no station group id
     * is present.
     */
    private val stationId: Int
        get() =
            StationService.stationGroupId(context).orElseThrow()

    private val userId: String
        get() =
            registration.creds.orElseThrow().username

    @Throws(IOException::class)
    override suspend fun requestAccountDeletion() {
        val filename = fileName()
        val fileContent = createFile()
        Log.i(TAG, "Request upload started.")

        // If the upload throws, the flag below is never set, so a later call can try again from
        // scratch.
        uploader.upload(filename, fileContent)

        Log.d(TAG, "Request upload finished. Update local store.")
        settingsProvider.setAccountDeletionRequested(true)
    }

    override fun isDeletionRequested(): Boolean {
        return settingsProvider.isAccountDeletionRequested()
    }

    override suspend fun isRequestStillOnServer(): Boolean {
        return try {
            // Runs the network call on the IO dispatcher; a non-null user counts as still present
            // on the server.
            withContext(Dispatchers.IO) { rbmApi.getUser() != null }
        } catch (e: AuthenticationException) {
            // An authentication failure counts as not present; any other exception reaches the
            // caller.
            false
        }
    }

    private fun fileName(): String {
        // For station 12 and username u1 this yields AccountDeletionRequest_12_u1.json.
        return "AccountDeletionRequest_${stationId}_$userId.json"
    }

    @Throws(IOException::class)
    private fun createFile(): String {
        val fileContentModel = FileContentModel(
            date = ZonedDateTime.now(),
            station_id = stationId,
            user_id = userId,
        )
        return json.encodeToString(fileContentModel)
    }

}
