/*
 * Returns the stored registration credentials, or null when none are present.
 */
package com.calravel.pma.feature.main.interactor

import com.calravel.model.Model
import com.calravel.rbm.Credentials

import javax.inject.Inject

class AccountGetCredentialsUseCase @Inject constructor(private val model: Model) {
    operator fun invoke(): Credentials? {
        return model.registration.creds.orElse(null)
    }
}
