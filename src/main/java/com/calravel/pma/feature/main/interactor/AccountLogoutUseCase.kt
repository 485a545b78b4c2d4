/*
 * Logs the user out by clearing the stored registration credentials.
 */
package com.calravel.pma.feature.main.interactor

import com.calravel.model.Model
import com.calravel.pma.feature.registration.entity.RegistrationModel

import javax.inject.Inject

class AccountLogoutUseCase @Inject constructor(model: Model) {
    private val registration: RegistrationModel = model.registration
    val enabled: Boolean

    /**
     * Read once at construction, so later changes to the registration form setting are not seen.
     */
    init {
        enabled = registration.isRegistrationFormEnabled
    }

    operator fun invoke() {
        registration.clearCreds()
    }
}
