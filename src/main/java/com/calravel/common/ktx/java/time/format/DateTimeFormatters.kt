/*
 * Holds shared compact ISO formatters: a six-digit time of day, and a UTC date-time with a 'T'
 * separator and offset letter.
 */
package com.calravel.common.ktx.java.time.format

import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object DateTimeFormatters {

    // TODO check if part of jdk?
    @JvmStatic
    val BASIC_ISO_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("HHmmss")

    @JvmField
    val BASIC_ISO_DATE_TIME_UTC: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmssX").withZone(ZoneOffset.UTC)

}
