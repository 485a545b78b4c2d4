/*
 * Dagger module that binds InteractorImpl to Interactor, so injecting Interactor yields the
 * implementation.
 */
package com.calravel.pma.feature.registration.assembly

import com.calravel.pma.feature.registration.interactor.Interactor
import com.calravel.pma.feature.registration.interactor.InteractorImpl

import dagger.Binds
import dagger.Module

@Module
interface RegistrationModule  {

    @Binds
    fun interactor(impl: InteractorImpl): Interactor
}
