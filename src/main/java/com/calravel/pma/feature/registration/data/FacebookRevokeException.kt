/*
 * Sealed set of failures for revoking Facebook access: a plain unsuccessful request, a Graph
 * request error carrying its FacebookRequestError, or a wrapped throwable.
 */
package com.calravel.pma.feature.registration.data

import com.facebook.FacebookRequestError

sealed class FacebookRevokeException(
        message: String,
        cause: Throwable? = null
) : Exception(message, cause) {

    class JustUnsuccessful : FacebookRevokeException("Just unsuccessful request")

    data class RequestError(
            val error: FacebookRequestError
    ) : FacebookRevokeException("Facebook graph request error: $error")

    /**
     * The throwable is kept both as a property and as the exception cause.
     */
    data class ImplementationError(
            val throwable: Throwable
    ) : FacebookRevokeException("Implementation error", throwable)

}
