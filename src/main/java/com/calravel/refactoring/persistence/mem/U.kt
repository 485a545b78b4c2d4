/*
 * Turns a Date into the start of its day in the device's default time zone.
 */
package com.calravel.refactoring.persistence.mem

import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date

internal fun Date.truncatedToDays(): Date = Date.from(this.toInstant().atZone(ZoneId.systemDefault())
        .truncatedTo(ChronoUnit.DAYS)
        .toInstant())
