package com.calravel.pma.feature.main.interactor

import com.calravel.pma.feature.main.enitity.AccountDeletionManager

import javax.inject.Inject

class AccountCheckDeletionStillProcessingUseCase @Inject constructor(
        private val accountDeletionManager: AccountDeletionManager) {

    /**
     * Returns true if request processing still on backend.
     * Returns false if request has been processed on backend.
     * Returns null if there is no unfinished request to check. This should normally be
     * determined using the [AccountDeletionManager.isDeletionRequested] property.
     */
    suspend operator fun invoke(): Boolean? {
        // isRequestStillOnServer runs only when a deletion was requested; otherwise takeIf yields
        // null and the result is null.
        return accountDeletionManager
                .takeIf { it.isDeletionRequested() }
                ?.isRequestStillOnServer()
    }
}
