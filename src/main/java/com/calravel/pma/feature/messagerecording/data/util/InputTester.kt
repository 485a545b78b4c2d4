package com.calravel.pma.feature.messagerecording.data.util

import android.util.Log
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

/**
 * Tries inputs one after another, in their order, until one passes its test.
 */
object InputTester {
    private const val TAG = "InputTester"

    /**
     * @return the first input whose test succeeds, with the test's result; [NoSuchElementException] when
     * none does
     */
    @JvmStatic
    fun <I : Any, R : Any> run(inputs: Observable<I>, test: Function<I, Single<R>>): Single<Pair<I, R>> {
        return inputs
            .concatMapMaybe { input ->
                test.apply(input)
                    .map { result -> input to result }
                    .doOnError { Log.i(TAG, "$input failed: $it") }
                    .onErrorComplete()
            }
            .firstOrError()
    }
}
