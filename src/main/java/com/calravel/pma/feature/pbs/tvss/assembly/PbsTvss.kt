/*
 * Exposes the feature's dependency graph, building the Dagger component on the first injector call
 * and returning that instance afterwards.
 */
package com.calravel.pma.feature.pbs.tvss.assembly

import com.calravel.pma.feature.pbs.tvss.api.PbsTvssApi

object PbsTvss {

    private val lazyComponent: PbsTvssApi by lazy { PbsTvssComponent.initAndGet() }

    fun injector(): PbsTvssApi {
        return lazyComponent
    }

}
