/*
 * Supplies the app's RemoteFileStorage and pulls in the interface bindings from
 * MainModuleBindings.
 */
package com.calravel.pma.feature.main.assembly

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.calravel.pma.feature.main.data.FakeRemoteFileStorage
import com.calravel.pma.feature.main.data.GoogleCloudFileStorage
import com.calravel.pma.feature.main.gateway.RemoteFileStorage
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

private const val TAG = "MainModule"

@Module(includes = [MainModuleBindings::class])
class MainModule {
    /**
     * Because this is a singleton, the Firebase check runs once per component. The storage picked
     * on first injection stays in use even if Firebase is initialized later.
     */
    @Provides
    @Singleton
    fun remoteFileStorage(
        @ApplicationContext context: Context,
        googleCloudFileStorageConfig: GoogleCloudFileStorage.Config,
    ): RemoteFileStorage {
        // An empty list means no FirebaseApp has been initialized for this context. The fake
        // storage is then returned instead of the Google Cloud one, and a warning is logged.
        val empty = FirebaseApp.getApps(context).isEmpty()
        return if (empty) {
            Log.w(TAG, "Firebase is not initialized, Fake Remote Storage is used")
            FakeRemoteFileStorage()
        } else {
            GoogleCloudFileStorage(googleCloudFileStorageConfig)
        }
    }
}
