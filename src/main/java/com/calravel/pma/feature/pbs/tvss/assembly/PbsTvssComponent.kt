/*
 * Dagger component for the feature; initAndGet creates a new graph on each call, so PbsTvss calls
 * it only once through lazy.
 */
package com.calravel.pma.feature.pbs.tvss.assembly

import com.calravel.pma.feature.pbs.tvss.api.PbsTvssApi

import dagger.Component

@PbsTvssScope
@Component(modules = [PbsTvssModule::class])
interface PbsTvssComponent : PbsTvssApi {

    companion object {

        fun initAndGet(): PbsTvssApi {
            return DaggerPbsTvssComponent.create()
        }

    }

}
