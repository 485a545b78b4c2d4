/*
 * Asks the deletion manager to delete the account, then clears the app's login and revokes Google
 * sign-in access, in that order. Every error is logged, but only one raised before the deletion
 * request returns reaches the caller.
 */
package com.calravel.pma.feature.main.interactor

import android.util.Log

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.calravel.App
import com.calravel.pma.feature.main.data.runAsync
import com.calravel.pma.feature.main.enitity.AccountDeletionManager
import com.calravel.pma.feature.registration.data.revokeLogin

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

import javax.inject.Inject

class AccountDeleteUseCase @Inject constructor(
        private val accountDeletionManager: AccountDeletionManager) {

    suspend operator fun invoke() {
        var requested = false
        try {
            accountDeletionManager.requestAccountDeletion()
            requested = true
            revokeLogin()
            revokeGoogle()
        } catch (t: Throwable) {
            handleError(t)
            // Once the request has gone through, errors from the revocation steps are swallowed,
            // though ensureActive still throws if the coroutine was cancelled.
            if (!requested) throw t
            currentCoroutineContext().ensureActive()
        }
    }

    private suspend fun revokeGoogle() {
            val googleConfig = GoogleSignInOptions.DEFAULT_SIGN_IN
            // App.ctx() must be non-null here or the !! throws.
            val googleSignInClient =  GoogleSignIn.getClient(App.ctx()!!.applicationContext, googleConfig)
            googleSignInClient.revokeAccess().runAsync()
    }

    private fun handleError(throwable: Throwable) {
        Log.w(TAG, "Account deletion failed upload failed.", throwable)
    }

    companion object {
        private const val TAG =  "AccountDeleteUseCase"
    }
}
