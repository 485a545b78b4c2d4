/*
 * Passes a Parcelable argument object from a Fragment to its view model: the fragment stores it
 * under a fixed key in its arguments bundle, and the provider reads it back through the
 * SavedStateHandle.
 */
package com.calravel.pma.feature.main.presenter

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

class ArgumentsProvider<T: Parcelable> @Inject constructor(savedStateHandle: SavedStateHandle) : WithProvidedArguments<T> {
  companion object {

    /**
     * The fully qualified class name serves as the bundle key on both the writing and reading
     * side.
     */
    val argumentsKey =
      ArgumentsProvider::class.qualifiedName!!

    @JvmStatic
    fun Fragment.putViewModelArguments(args: Parcelable) {
      // Creates and attaches a bundle when the fragment has none, keeping any existing entries
      // otherwise.
      val arg = arguments ?: Bundle().also { arguments = it }
      arg.putParcelable(argumentsKey, args)
    }
  }

  /**
   * Throws IllegalStateException at construction if putViewModelArguments was never called for
   * this fragment.
   */
  override val arguments: T = savedStateHandle.get<T>(argumentsKey)
    ?: error("Parameter object was not passed")
}
