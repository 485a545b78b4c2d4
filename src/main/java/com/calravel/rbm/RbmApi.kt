/*
 * Declares client operations for user accounts, station groups, schedules and segment search, with
 * the credentials kept as a mutable property. Instances come from a Factory. Shared settings,
 * namely the base URL, a supplier of the brand station id and a crash reporter, live in the single
 * Config object exposed as config.
 */
package com.calravel.rbm

import com.annimon.stream.function.IntSupplier
import com.calravel.commons.func.Consumer
import com.calravel.rbm.data.Codec
import com.calravel.rbm.data.Schedule
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.User
import java.io.IOException
import java.util.Date

interface RbmApi {
    @Throws(AuthenticationException::class, IOException::class, RbmRequestErrorException::class)
    fun createUser(user: User): Credentials

    var credentials: Credentials?

    fun getStationGroup(id: Int, vararg mt: Codec): List<Station?>

    @Throws(AuthenticationException::class, RbmRequestErrorException::class, IOException::class)
    fun getUser(): User?

    fun getSchedules(stationId: Int, day: Date): List<Schedule>

    fun searchSegments(keywords: String?, offset: Int, limit: Int,
                       source: String, stationGroupId: Int?): List<Segment?>?

    @Throws(IOException::class, RbmRequestErrorException::class, AuthenticationException::class)
    fun updateUser(user: User)

    class Config {
        @JvmField
        var baseUrl: String? = null
        @JvmField
        var brandStationIdSupplier: IntSupplier? = null
        @JvmField
        var crashReporter: Consumer<Throwable?>? = null
    }

    interface Factory {
        fun create(): RbmApi?
    }

    companion object {
        /**
         * Mutable settings shared process-wide by every caller of RbmApi.
         */
        @JvmField
        val config = Config()
    }
}
