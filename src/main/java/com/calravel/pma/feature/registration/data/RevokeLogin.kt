package com.calravel.pma.feature.registration.data

import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Revokes the app's Facebook login (the permissions the user gave it) and logs out of Facebook.
 * Nothing to do when nobody signed in with Facebook.
 *
 * @throws FacebookRevokeException when Facebook refuses or the request fails
 */
suspend fun revokeLogin() {
    val token = AccessToken.getCurrentAccessToken() ?: return
    suspendCancellableCoroutine<Unit> { cont ->
        try {
            GraphRequest(token, "/me/permissions/", null, HttpMethod.DELETE, { response ->
                val error = response.error
                when {
                    error != null -> cont.resumeWithException(FacebookRevokeException.RequestError(error))
                    response.getJSONObject()?.optBoolean("success") != true ->
                        cont.resumeWithException(FacebookRevokeException.JustUnsuccessful())
                    else -> cont.resume(Unit)
                }
            }).executeAsync()
        } catch (t: Throwable) {
            cont.resumeWithException(FacebookRevokeException.ImplementationError(t))
        }
    }
    LoginManager.getInstance().logOut()
}
