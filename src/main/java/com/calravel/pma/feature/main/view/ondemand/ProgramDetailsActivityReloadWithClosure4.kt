/*
 * Error consumer for an RxJava stream: logs the throwable at info level under
 * ProgramDetailsActivity's tag and does not rethrow it.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer

internal object ProgramDetailsActivityReloadWithClosure4 : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.i(ProgramDetailsActivity.TAG, "Error loading programs", throwable)
    }
}
