/*
 * Backs the account settings screen: user clicks set LiveData flags that the view observes to show
 * confirmations, dialogs or exit navigation, and the confirm handlers run the deletion or logout
 * use cases.
 */
package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.App
import com.calravel.pma.feature.main.interactor.AccountDeleteUseCase
import com.calravel.pma.feature.main.interactor.AccountGetCredentialsUseCase
import com.calravel.pma.feature.main.interactor.AccountLogoutUseCase
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AccountSettingsViewModel @Inject constructor(
  private val accountDeleteUseCase: AccountDeleteUseCase,
  accountGetCredentialsUseCase: AccountGetCredentialsUseCase,
  private val accountLogoutUseCase: AccountLogoutUseCase,
) : ViewModel() {

  /**
   * Read once at construction; falls back to an empty string when no credentials or no username
   * are returned.
   */
  val email: LiveData<String> = MutableLiveData(accountGetCredentialsUseCase()?.username ?: "")
  val showDeleteConfirmation = MutableLiveData(false)
  val navigateExitApp = MutableLiveData<Unit>()
  /**
   * Fixed at construction from the logout use case, so later changes to enabled are not reflected
   * here.
   */
  val showLogoutButton: LiveData<Boolean> = MutableLiveData(accountLogoutUseCase.enabled)
  val showLogoutConfirmation = MutableLiveData(false)
  val showLogoutSuccessDialog = MutableLiveData(false)

  fun onUserClickAccountDeleteButton() {
    showDeleteConfirmation.value = true
  }

  fun onUserConfirmAccountDeletion() {
    viewModelScope.launch {
      // Any exception from the delete call skips the exit navigation and shows a failure toast
      // instead.
      runCatching {
        accountDeleteUseCase()
        navigateExitApp.value = Unit
      }.onFailure {
        App.toast("Account deletion failed. Please try again.")
      }
    }
  }

  fun onUserClickAccountLogoutButton() {
    showLogoutConfirmation.value = true
  }

  fun onUserConfirmAccountLogout() {
    // The success dialog flag is raised only after this non-suspending logout call returns without
    // throwing.
    accountLogoutUseCase()
    showLogoutSuccessDialog.value = true
  }

  fun onUserClickExit() {
    navigateExitApp.value = Unit
  }
}

/**
 * Shows three toasts counting down 3, 2, 1, each cancelled after a one-second delay, so the whole
 * countdown takes about three seconds.
 */
private suspend fun displayCountdown() {
  repeat(3) {
    val toast = App.toast(
      "Account Deletion request is placed. App will shutdown in a ${(3 - it)} seconds!",
    )
    delay(1000)
    toast?.cancel()
  }
}
