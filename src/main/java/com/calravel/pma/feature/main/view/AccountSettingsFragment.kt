/*
 * Binds the view model's LiveData to the e-mail field, the logout button's visibility and three
 * dialogs, and passes button taps and dialog answers back to the view model. Each dialog is built
 * once per view and driven by its Boolean flag. Closing a confirmation sets its flag back to
 * false, so the flag matches what is on screen. Every dialog goes into one list, so onDestroyView
 * can dismiss them all before the view is torn down.
 */
package com.calravel.pma.feature.main.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.MainAccountSettingsFragmentBinding
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The user's account: the e-mail address the user signed in with, logging out (where the app has a
 * registration form) and deleting the account. Each asks first; after either the app closes.
 */
@AndroidEntryPoint
class AccountSettingsFragment : Hilt_AccountSettingsFragment(R.layout.main_account_settings_fragment) {

    private val viewModel: AccountSettingsViewModel by viewModels()
    /**
     * Filled by dialog() and by the logout-success builder, and emptied in onDestroyView.
     */
    private val dialogs = ArrayList<Dialog>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vb = MainAccountSettingsFragmentBinding.bind(view)
        val owner = viewLifecycleOwner
        // Without focus the field cannot take keyboard input, so the address can be read but not
        // edited.
        vb.email.isFocusable = false

        val deleteConfirmation = dialog(
            R.string.account_delete_confirmation, R.string.account_delete,
            { viewModel.onUserConfirmAccountDeletion() }, { viewModel.showDeleteConfirmation.value = false })
        val logoutConfirmation = dialog(
            R.string.account_logout_confirmation, R.string.authenticated_logout,
            { viewModel.onUserConfirmAccountLogout() }, { viewModel.showLogoutConfirmation.value = false })
        // Not cancelable, so OK is the only way out, and OK asks the view model to exit the app.
        val logoutSuccess = AlertDialog.Builder(requireContext())
            .setMessage(R.string.account_logout_success)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_utils_ok) { _, _ -> viewModel.onUserClickExit() }
            .create()
            .also { dialogs.add(it) }

        viewModel.email.observe(owner, AccountSettingsFragmentSamAndroidxLifecycleObserverClosure0 {
            vb.email.setText(it as String)
        })
        viewModel.showLogoutButton.observe(owner, AccountSettingsFragmentSamAndroidxLifecycleObserverClosure0 {
            vb.buttonAccountLogout.isVisible = it as Boolean
        })
        viewModel.showDeleteConfirmation.observe(owner, AccountSettingsFragmentSamAndroidxLifecycleObserverClosure0 {
            deleteConfirmation.isDisplaying = it as Boolean
        })
        viewModel.showLogoutConfirmation.observe(owner, AccountSettingsFragmentSamAndroidxLifecycleObserverClosure0 {
            logoutConfirmation.isDisplaying = it as Boolean
        })
        viewModel.showLogoutSuccessDialog.observe(owner, AccountSettingsFragmentSamAndroidxLifecycleObserverClosure0 {
            logoutSuccess.isDisplaying = it as Boolean
        })
        // Any emission closes the app; the emitted value is not read.
        viewModel.navigateExitApp.observe(owner, AccountSettingsFragmentSamAndroidxLifecycleObserverClosure0 {
            App.close()
        })

        vb.buttonAccountLogout.setOnClickListener { viewModel.onUserClickAccountLogoutButton() }
        vb.buttonAccountDelete.setOnClickListener { viewModel.onUserClickAccountDeleteButton() }
    }

    override fun onStart() {
        super.onStart()
        (activity as? AppCompatActivity)?.supportActionBar
            ?.setTitle(R.string.help_and_support_account_settings_title)
    }

    /**
     * Dismissed before super, so no dialog stays on screen once the view is gone; clearing the
     * list lets the next onViewCreated start a fresh one.
     */
    override fun onDestroyView() {
        dialogs.forEach { it.dismiss() }
        dialogs.clear()
        super.onDestroyView()
    }

    /** A question that does [onConfirm] when the user agrees; [onClose] when it closes either way. */
    private fun dialog(message: Int, confirm: Int, onConfirm: () -> Unit, onClose: () -> Unit): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.dialog_cancel, null)
            .setOnDismissListener { onClose() }
            .create()
            .also { dialogs.add(it) }
}
