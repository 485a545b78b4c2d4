/*
 * Provides one ScheduleManager per component, built with the schedule API key from string
 * resources and the client from PbsScheduleApi.get().
 */
package com.calravel.pma.feature.pbs.tvss.assembly

import com.calravel.App
import com.calravel.R
import com.calravel.pma.feature.pbs.tvss.ScheduleManager
import com.calravel.pma.feature.pbs.tvss.data.net.PbsScheduleApi

import dagger.Module
import dagger.Provides

@Module
object PbsTvssModule {

    @PbsTvssScope
    @Provides
    fun provideScheduleManager(): ScheduleManager {
        // App.ctx must be non-null here, or the !! throws a NullPointerException.
        val apiKey = App.ctx()!!.getString(R.string.scheduleApiKey)
        val api = PbsScheduleApi.get()
        return ScheduleManager(apiKey, api)
    }

}
