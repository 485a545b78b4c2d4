package com.calravel.pma.feature.main.interactor

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Called when the application is launched.
 * Checks whether an account deletion request is still processing
 * and runs the matching callback.
 */
class OnApplicationLaunchHook @Inject constructor(
  private val accountCheckDeletionStillProcessing: AccountCheckDeletionStillProcessingUseCase
) {

  /**
   * Main dispatcher, so the three callbacks always run on the main thread.
   */
  private val scope = CoroutineScope(Job() + Dispatchers.Main)

  operator fun invoke(
    onDeletionProcessing: Runnable,
    onDeletionDone: Runnable,
    onNoDeletion: Runnable
  ) {
    scope.launch {
      // Null means no deletion was requested; true means still processing; false means done.
      when (accountCheckDeletionStillProcessing()) {
        null -> onNoDeletion()
        true -> onDeletionProcessing()
        false -> onDeletionDone()
      }
    }
  }
}

/**
 * Lets a Runnable be called like a function in the when branches.
 */
private operator fun Runnable.invoke() = run()
