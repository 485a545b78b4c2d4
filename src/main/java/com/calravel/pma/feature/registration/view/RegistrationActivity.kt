/*
 * The activity shows the form and progress and forwards input, while RegistrationViewModel makes
 * the decisions. onCreate binds the views, sends the submit and skip taps and third-party sign-in
 * results to the view model, and observes its LiveData: form display, field errors, the
 * reset-password prompt and browser page, the service error and progress. A success event sets
 * RESULT_OK and finishes. initialize runs only on a fresh start. The Google and Facebook helpers
 * are created when the form first shows, and onActivityResult forwards results to them.
 */
package com.calravel.pma.feature.registration.view

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import com.calravel.R
import com.calravel.pma.feature.registration.entity.FormConfig
import com.calravel.pma.feature.registration.entity.FormData
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel
import com.calravel.rbm.RbmApi
import com.calravel.utils.DialogUtils
import com.facebook.FacebookSdk
import dagger.hilt.android.AndroidEntryPoint

/**
 * Registration of the user at the station's server, started by the splash screen while the app
 * starts. When no form is needed (stored credentials are good, registration is off or skipped too
 * often) the user is registered or checked at once; otherwise the form asks for name, e-mail and
 * password, or takes them from Google or Facebook sign-in. The result is RESULT_OK once registered.
 */
@AndroidEntryPoint
class RegistrationActivity : Hilt_RegistrationActivity(), SignInHelperCallback {

    /**
     * The activity-scoped view model outlives configuration changes, which is why initialize is
     * skipped when state is restored.
     */
    private val viewModel: RegistrationViewModel by viewModels()

    private lateinit var form: View
    private lateinit var progress: View
    private lateinit var firstName: EditText
    private lateinit var lastName: EditText
    private lateinit var email: EditText
    private lateinit var password: EditText
    private var googleSignIn: GoogleSignInHelper? = null
    private var facebookSignIn: FacebookSignInHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildSecurityCheckEnabled(false)
        setContentView(R.layout.registration_activity)
        form = findViewById(R.id.registration_form)
        progress = findViewById(R.id.registration_progress)
        firstName = findViewById(R.id.registration_first_name)
        lastName = findViewById(R.id.registration_last_name)
        email = findViewById(R.id.registration_email)
        password = findViewById(R.id.registration_password)
        findViewById<Button>(R.id.registration_submit).setOnClickListener {
            // Only the e-mail is trimmed; the names and the password go as typed, so spaces in the
            // password count.
            viewModel.onSubmitForm(
                firstName.text.toString(), lastName.text.toString(),
                email.text.toString().trim(), password.text.toString()
            )
        }
        findViewById<Button>(R.id.registration_skip).setOnClickListener { viewModel.onSkip() }

        with(viewModel) {
            displayForm.observe(this@RegistrationActivity, ::displayForm)
            showEmailError.observe(this@RegistrationActivity) { email.error = it }
            showPasswordError.observe(this@RegistrationActivity) { password.error = it }
            showResetPasswordPrompt.observe(this@RegistrationActivity) { showResetPasswordPrompt() }
            gotoResetPasswordScreen.observe(this@RegistrationActivity) { gotoResetPasswordScreen() }
            // Setting RESULT_OK before finish is what tells the caller that registration
            // succeeded; any other way out leaves the default result.
            goSuccess.observe(this@RegistrationActivity) {
                setResult(RESULT_OK)
                finish()
            }
            showErrorServiceUnavailable.observe(this@RegistrationActivity) {
                DialogUtils.showErrorDialog(this@RegistrationActivity, R.string.registration_service_unavailable)
            }
            showProgress.observe(this@RegistrationActivity) { progress.visibility = if (it) View.VISIBLE else View.GONE }
        }
        // A recreated activity reuses the kept view model instead of starting registration a
        // second time.
        if (savedInstanceState == null) {
            viewModel.initialize()
        }
    }

    private fun displayForm(config: FormConfig) {
        form.visibility = View.VISIBLE
        // The skip button shows only when the form config allows skipping.
        findViewById<View>(R.id.registration_skip).visibility = if (config.skippable) View.VISIBLE else View.GONE
        val google = findViewById<Button>(R.id.registration_google)
        // The null check creates the Google helper once per activity instance, even if the form is
        // displayed again; the button becomes visible at the same moment.
        if (config.hasGoogleSignIn && googleSignIn == null) {
            google.visibility = View.VISIBLE
            googleSignIn = GoogleSignInHelper(this, google, REQUEST_GOOGLE_SIGN_IN, this, false)
        }
        // Facebook sign-in needs the SDK set up with the station's Facebook app
        val facebook = findViewById<Button>(R.id.registration_facebook)
        // The Facebook button depends only on whether the SDK is initialized, not on the form
        // config.
        if (FacebookSdk.isInitialized() && facebookSignIn == null) {
            facebook.visibility = View.VISIBLE
            facebookSignIn = FacebookSignInHelper(facebook, this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each result goes to every helper that exists; a helper that was never created, because
        // the form never showed, receives nothing.
        super.onActivityResult(requestCode, resultCode, data)
        googleSignIn?.onActivityResult(requestCode, resultCode, data)
        facebookSignIn?.onActivityResult(requestCode, resultCode, data)
    }

    /** The account that Google or Facebook sign-in found registers with its e-mail address */
    override fun onUserFound(acc: String?, firstName: String?, lastName: String?) {
        // A null or empty account does not submit anything.
        if (acc.isNullOrEmpty()) return
        // Third-party sign-in submits the e-mail and names without a password, through a separate
        // view model call from the form's submit.
        viewModel.onThirdPartySubmit(FormData().also {
            it.email = acc
            it.firstName = firstName
            it.lastName = lastName
        })
    }

    private fun showResetPasswordPrompt() {
        // Only the positive button starts a reset; cancel just closes the dialog.
        AlertDialog.Builder(this)
            .setMessage(R.string.registration_reset_password_prompt)
            .setPositiveButton(R.string.registration_reset_password) { _, _ -> viewModel.onResetPassword() }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    private fun gotoResetPasswordScreen() {
        // The path is appended directly to baseUrl, so a baseUrl that ends in a slash gives a
        // double slash before password_resets.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(RbmApi.config.baseUrl + RESET_PASSWORD_PATH)))
    }

    companion object {
        /**
         * This request code is handed to the Google helper, and the same code comes back through
         * onActivityResult.
         */
        private const val REQUEST_GOOGLE_SIGN_IN = 1
        private const val RESET_PASSWORD_PATH = "/password_resets/new"
    }
}
