/*
 * Drives the registration screen by sending interactor calls through AsyncTaskWrapper and
 * reporting every outcome to the view only by setting MutableLiveData fields. initialize checks
 * the login first, while onSubmitForm, onSkip and onThirdPartySubmit all go through register with
 * one shared callback. Each request sets showProgress to true first, and both callbacks set it
 * back to false on failure and on success. Unit-typed events are fired through the invoke
 * extension at the bottom.
 */
package com.calravel.pma.feature.registration.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calravel.App
import com.calravel.commons.android.app.AsyncTaskWrapper
import com.calravel.commons.android.app.RequestException
import com.calravel.commons.android.app.RequestListener
import com.calravel.commons.func.trycatch.Try
import com.calravel.exception.LoginException
import com.calravel.pma.feature.registration.entity.FormConfig
import com.calravel.pma.feature.registration.entity.FormData
import com.calravel.pma.feature.registration.entity.RegistrationModel
import com.calravel.pma.feature.registration.interactor.Interactor
import com.calravel.rbm.AuthenticationException
import com.calravel.rbm.RbmRequestErrorException

import javax.inject.Inject

class RegistrationViewModel @Inject constructor(interactor: Interactor) : ViewModel() {

    /**
     * Each call is written as request(callback) followed by the interactor method, pairing that
     * call with the listener that handles its result.
     */
    private val interactorAsync: AsyncTaskWrapper<Interactor> = AsyncTaskWrapper(Interactor::class.java, interactor)
    /**
     * Read once at construction; the !! throws if App.ctx() returns null.
     */
    private val registration: RegistrationModel = App.ctx()!!.model().registration
    /**
     * Both callbacks are built before the LiveData fields below are initialized, which works only
     * because they read those fields when called, not when constructed.
     */
    private val registrationCallback: RequestListener<Try<Void>> = RegistrationCallback()

    private val checkLoginCallback: CheckCallback = CheckCallback()

    private inner class CheckCallback : RequestListener<Try<FormConfig>> {
        override fun onRequestFailure(e: RequestException) {
            showErrorServiceUnavailable()
            hideProgress()
        }

        // A successful Try with a null config means no form is needed, so the flow goes straight
        // to success.
        override fun onRequestSuccess(result: Try<FormConfig>) {
            if (result.isSuccess) {
                val config: FormConfig? = result.get()
                if (config != null) {
                    displayForm.value = config
                } else {
                    goSuccess()
                }
            } else {
                val exception = result.exception

                // Only the taken-login RBM error leads to the reset prompt; any other failed Try
                // shows the service-unavailable error.
                if (exception is RbmRequestErrorException && exception.contains("Login has already been taken")) {
                    showResetPasswordPrompt()
                } else {
                    showErrorServiceUnavailable()
                }
            }

            hideProgress()
        }
    }

    private inner class RegistrationCallback : RequestListener<Try<Void>> {
        override fun onRequestFailure(exception: RequestException) {
            showErrorServiceUnavailable()
            hideProgress()
        }

        /**
         * LoginException, AuthenticationException and the taken-login RBM error all lead to the
         * same reset-password prompt.
         */
        override fun onRequestSuccess(result: Try<Void>) {
            if (result.isFailure) {
                val exception = result.exception

                if (exception is LoginException) {
                    showResetPasswordPrompt()
                } else if (exception is AuthenticationException) {
                    showResetPasswordPrompt()
                } else if (exception is RbmRequestErrorException && exception.contains("Login has already been taken")) {
                    showResetPasswordPrompt()
                } else {
                    showErrorServiceUnavailable()
                }
            } else {
                goSuccess()
            }

            hideProgress()
        }
    }

    val displayForm = MutableLiveData<FormConfig>()
    val showEmailError = MutableLiveData<String>()
    val showPasswordError = MutableLiveData<String>()
    val showResetPasswordPrompt = MutableLiveData<Unit>()
    val gotoResetPasswordScreen = MutableLiveData<Unit>()
    val goSuccess = MutableLiveData<Unit>()
    val showErrorServiceUnavailable = MutableLiveData<Unit>()
    val showProgress = MutableLiveData<Boolean>()

    fun initialize() {
        showProgress()
        interactorAsync.request(checkLoginCallback).checkLogin()
    }

    /**
     * Every check runs, so a later one overwrites an earlier message for the same field: an empty
     * password sets "Can't be empty", then "Password is too short" because 0 < 4.
     */
    fun onSubmitForm(firstName: String, lastName: String, email: String, password: String) {
        var hasError = false

        if (email.isEmpty()) {
            showEmailError.value = "Can't be empty"
            hasError = true
        }

        if (!registration.isValidEmail(email)) {
            showEmailError.value = "Invalid email"
            hasError = true
        }

        if (password.isEmpty()) {
            showPasswordError.value = "Can't be empty"
            hasError = true
        }

        // "abc" is rejected and "abcd" passes, so four characters is the minimum.
        if (password.length < 4) {
            showPasswordError.value = "Password is too short"
            hasError = true
        }

        // Nothing is sent, and progress stays unchanged, unless every check passed.
        if (!hasError) {
            val data = FormData()
            data.firstName = firstName
            data.lastName = lastName
            data.email = email
            data.password = password
            showProgress()
            interactorAsync.request(registrationCallback).register(data)
        }
    }

    fun onSkip() {
        showProgress()
        // Register with no form data is the skip path; it shares the registration callback, so its
        // results are handled exactly like a submit.
        interactorAsync.request(registrationCallback).register()
    }

    fun onResetPassword() {
        gotoResetPasswordScreen()
    }

    fun onThirdPartySubmit(data: FormData) {
        showProgress()
        // The email overwrites any password the caller set before the data is sent.
        data.password = data.email
        interactorAsync.request(registrationCallback).register(data)
    }

    /**
     * LiveData's setValue must run on the main thread, so the callbacks that call this must be
     * delivered there.
     */
    internal fun hideProgress() {
        showProgress.value = false
    }

    internal fun showProgress() {
        showProgress.value = true
    }

    companion object {
        private const val TAG = "Registration/ViewModel"
    }

   /**
    * Each call assigns Unit again, which still notifies observers although the value never
    * changes.
    */
   internal operator fun MutableLiveData<Unit>.invoke() {
       value = Unit
   }
}
