package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.LiveData

/**
 * A LiveData that is being computed/filled on activation only.
 */
fun <T> liveDataOnActive(function: () -> T): LiveData<T> {
  // The value is recomputed on every activation, not only the first.
  return LiveDataComposite({ value = function() })
}
