package com.calravel.pma.feature.pbs.passport.assembly

import android.content.Context
import com.calravel.R
import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * PBS Passport: the membership vault of the station (MVault) and the manager of the signed-in member.
 */
@Module
object PbsManagerModule {

    @Provides
    fun mvault(ctx: Context): MvaultImpl = MvaultImpl(
        ctx.getString(R.string.pbs__mvault_stationId),
        ctx.getString(R.string.pbs__mvault_apiKey),
        ctx.getString(R.string.pbs__mvault_apiSecret)
    )

    @Provides
    @Singleton
    fun pbsPassportManager(impl: PbsPassportManagerImpl): PbsPassportManager = impl
}
