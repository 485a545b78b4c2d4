/*
 * Adapts a Kotlin function to an RxJava Consumer by passing every received item straight to it.
 */
package com.calravel.pma.feature.main.view

import io.reactivex.rxjava3.functions.Consumer

internal class VideoPlayerActivitySamIoReactivexRxjava3FunctionsConsumerClosure0(private val function: (Any?)->Unit) : Consumer<Any> {
    override fun accept(o: Any) {
        function(o)
    }
}
