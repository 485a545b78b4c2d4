package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.MutableLiveData

/**
 * A LiveData that is being computed/filled when is needed.
 */
class LiveDataComposite<T>(
  val onActiveBlock: LiveDataComposite<T>.() -> Unit = {},
  val onInactiveBlock: LiveDataComposite<T>.() -> Unit = {},
) : MutableLiveData<T>() {

  // Runs each time the number of active observers goes from zero to one.
  override fun onActive() = onActiveBlock.invoke(this)
  override fun onInactive() = onInactiveBlock.invoke(this)
}
