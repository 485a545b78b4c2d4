/*
 * Holds one membership's status and dates, and judges from them whether access is open at this
 * moment.
 */
package com.calravel.pma.feature.pbs.passport.entity

import java.time.ZonedDateTime

data class MembershipInfo(
    val status: String,
    val startDate: ZonedDateTime,
    val gracePeriod: ZonedDateTime,
    val expireDate: ZonedDateTime
) {

    fun hasAccess(): Boolean {
            val now = ZonedDateTime.now()
            return if (STATUS_ON == status) {
                // Status must equal "On" exactly, and both bounds are exclusive, so the exact
                // start or grace instant gives no access.
                startDate.isBefore(now) && gracePeriod.isAfter(now)
            } else false
        }

    companion object {
        const val STATUS_ON = "On"
    }
}
