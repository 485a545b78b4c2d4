@file:JvmName("RxKt")

package com.calravel.commons.rx

import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable

inline fun <T : Any> singleFromCallable(c: Callable<T>): Single<T> {
    // Created up front so its stack trace points at the caller
    val npe = NullPointerException("Callable returns null")
    return Single.fromCallable {
        // A null result fails the Single with the exception built above.
        c.call() ?: throw npe
    }
}
