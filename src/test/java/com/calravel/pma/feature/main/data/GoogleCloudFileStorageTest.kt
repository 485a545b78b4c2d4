/*
 * Sets up a fresh FirebaseApp with a storage bucket and checks GoogleCloudFileStorage under the
 * account-deletion config. An uploaded request must appear under the app's files directory at
 * firebase-storage/<bucket>/<name> with the given text, exists must report true for it, and a
 * lookup of a name never uploaded must fail with a StorageException. await turns each suspending
 * call into a Result that the test thread can inspect.
 */
package com.calravel.pma.feature.main.data

import android.app.Application
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.storage.StorageException
import java.io.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoogleCloudFileStorageTest {

    @Test
    fun uploadsTheAccountDeletionRequestAndFindsIt() {
        val context = RuntimeEnvironment.getApplication()
        // Apps left by earlier tests in this process are deleted first, so initializeApp can
        // create the default app again with these options.
        FirebaseApp.getApps(context).forEach { it.delete() }
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder()
                .setApplicationId("1:100:android:1")
                .setApiKey("key")
                .setProjectId("ktsu")
                .setStorageBucket("ktsu.appspot.com")
                .build()
        )
        val storage = GoogleCloudFileStorage(AccountDeletionGoogleCloudFileStorageConfig(context))
        val name = "AccountDeletionRequest_2001_listener.json"

        await { storage.upload(name, """{"user_id":"listener"}""") }

        val stored = File(context.filesDir, "firebase-storage/ktsu.appspot.com/$name")
        assertEquals("""{"user_id":"listener"}""", stored.readText())
        assertTrue(await { storage.exists(name) }.getOrThrow())
        // The missing name's lookup throws rather than returning false, and runCatching in await
        // keeps that as a failed Result whose exception is checked.
        assertTrue(await { storage.exists("AccountDeletionRequest_2001_other.json") }.exceptionOrNull() is StorageException)
    }

    /** Runs the block, letting the main looper deliver the tasks' results meanwhile. */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    private fun <T> await(block: suspend () -> T): Result<T> {
        // Unconfined starts the block on this thread until its first suspension, and runCatching
        // turns a thrown exception into a failed Result instead of a failed deferred.
        val job = GlobalScope.async(Dispatchers.Unconfined) { runCatching { block() } }
        // This thread idles the main looper itself on each pass until the job ends; there is no
        // time limit, so a task that never completes hangs the test.
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // getCompleted may only be called once the job has completed, which the loop above
        // ensures.
        return job.getCompleted()
    }
}
