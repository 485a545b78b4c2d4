package com.calravel.pma.feature.player.presenter

import kotlin.math.abs

enum class ChainFormatter(private val size: Int, private val format: String, private val separator: String) {
    SEC(60, "%02d", ""),
    MIN(60, "%02d", ":"),
    HOUR(24, "%02d", ":"),
    DAY(1, "%dd", "\n");

    companion object {
        fun format(sec: Int): String = DAY.chainFormat(sec, MIN)
    }

    /**
     *
     * Format time in seconds as "dd\n*HH*:*MM*:*SS*" or similar, depending on non-zero values.
     * If some of big values is zero then it is missed;
     * if all values is zero -- then it is formatted same way as biggest needed unit;
     *
     * @param seconds The time in seconds
     * @param minReqTimeUnit The biggest required unit at least;
     * @return The formatted time as "*dd*\n*HH:MM:SS*"
     */
    fun chainFormat(seconds: Int, minReqTimeUnit: ChainFormatter): String {
        val hmsStr = StringBuilder()

        val maxPos = this.ordinal
        val minReqPos = minReqTimeUnit.ordinal
        var rest = abs(seconds)
        var pos = 0
        while ((rest > 0 || pos <= minReqPos) && pos < maxPos) {
            val me = values()[pos]
            val ss = if (me.size > 1) rest % me.size else rest
            var str = String.format(me.format + me.separator, ss)

            hmsStr.insert(0, str)
            rest /= me.size
            pos++
        }
        if (rest > 0) {
            val sep: String = if (hmsStr.isEmpty()) {
                ""
            } else separator
            val str = String.format(format + sep, rest)
            hmsStr.insert(0, str)
        } else if (minReqPos >= maxPos) {
            //required unit reaches this one while the rest is zero, so output it anyway
            val str = String.format(this.format + this.separator, rest)
            hmsStr.insert(0, str)
        }

        if (seconds < 0) {
            hmsStr.insert(0, "-")
        }

        return hmsStr.toString()
    }
}
