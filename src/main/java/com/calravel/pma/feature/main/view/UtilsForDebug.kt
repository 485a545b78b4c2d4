/*
 * Produces a compact text of the current call chain for debug logging.
 */
package com.calravel.pma.feature.main.view

import android.util.Log

/**
 * Returns the current call chain as a compact sequence of "(method,file)" entries,
 * consecutive frames of one file joined, skipping the innermost frames.
 */
fun catchStackTrace(): String {
    try {
        // Throwing and catching a fresh exception captures the current frames, and
        // Log.getStackTraceString renders them one per line.
        error("Fake exception to catch stack trace")
    } catch (t: Throwable) {
        // The header line fails to parse and is skipped; drop(3) then discards the three innermost
        // parsed frames.
        return Log.getStackTraceString(t).lines()
            .mapNotNull(::parseStackLine)
            .drop(3)
            .combineTrace()
            .joinToString(separator = "") {
                "(${it.first},${it.second})"
            }
    }
}

/**
 * Example: the line "at a.B.m(B.kt:7)" yields the triple ("at.a.B.m", "B.kt", "7"). Lines without
 * exactly one '(' or exactly one ':' give null.
 */
private fun parseStackLine(s: String): Triple<String, String, String>? {
    val partsTooElemnts =
        s.split(' ').takeLast(2).joinToString(".").split('(')
    if (partsTooElemnts.size != 2) return null

    val packagePath = partsTooElemnts[0]
    val method = partsTooElemnts[1].removeSuffix(")").split(':')
    if (method.size !=2) return null
    val methodName= method[0]
    val codePath= method[1]
    return Triple(packagePath, methodName, codePath)
}

/**
 * Consecutive entries with the same second value are merged: ("x.f", "A.kt", "10") followed by
 * ("x.g", "A.kt", "20") becomes ("x.f-x.g", "A.kt", "10-20").
 */
private fun List<Triple<String, String, String>>.combineTrace(): List<Triple<String, String, String>> =
    this.fold(emptyList()) { acc, (a,b,c) ->
        if (acc.isEmpty()) {
        acc+listOf(Triple(a,b,c))
        } else {
            val last=acc.last()
            if (last.second==b){
                acc.dropLast(1)+
                        listOf(Triple(last.first+"-"+a,b, last.third+"-"+c))
            } else {
                acc+listOf(Triple(a,b,c))
            }
        }
    }
