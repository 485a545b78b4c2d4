/*
 * Builds a record file name from the text reduced by toFileName, then the moment's basic ISO date,
 * then its time, all joined by underscores.
 */
package com.calravel.pma.feature.messagerecording.view

import com.calravel.common.ktx.java.time.format.DateTimeFormatters

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun adjustRecordFileName(str: String, dateTime: LocalDateTime): String {
    return "${str.toFileName()}_${dateTime.format(DateTimeFormatter.BASIC_ISO_DATE)}_${dateTime.format(
        DateTimeFormatters.BASIC_ISO_TIME)}"
}

// Keeps letters and digits in lower case, collapses whitespace into single underscores and drops everything else
fun String.toFileName(): String =
    buildString {
        // lastChar tracks what was last appended, and a skipped symbol doesn't reset it, so "A -
        // b" gives a, then _, nothing for '-' or the second space, then b, which is "a_b".
        var lastChar: Char? = null
        for (i in indices) {
            val char = get(i)
            if (char.isLetterOrDigit()) {
                lastChar = char.lowercaseChar()
            } else if (char.isWhitespace() && lastChar != '_') {
                lastChar = '_'
            } else {
                continue
            }
            append(lastChar)
        }
    }.trim('_')
