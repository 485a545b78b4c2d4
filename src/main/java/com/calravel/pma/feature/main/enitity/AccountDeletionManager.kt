/*
 * Declares the contract for requesting account deletion and checking its local and server state.
 */
package com.calravel.pma.feature.main.enitity

import java.io.IOException

interface AccountDeletionManager {

    fun isDeletionRequested(): Boolean

    @Throws(IOException::class)
    suspend fun requestAccountDeletion()

    suspend fun isRequestStillOnServer(): Boolean
}
