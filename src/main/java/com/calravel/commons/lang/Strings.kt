/*
 * Finds the longest common prefix of a string array by walking the shortest string and checking
 * each position across all strings. Also truncates strings and holds two helpers deprecated at
 * error level.
 */
package com.calravel.commons.lang

/**
 * Collection of methods that are useful when working with [String] and [CharSequence].
 */
object Strings {

    /**
     * True for an empty array. Otherwise each string is compared with the first at index, which
     * must be in range for every string.
     */
    @JvmStatic
    fun areCharsAtPosEqual(strs: Array<String>, index: Int): Boolean =
        strs.size == 0 || strs.areCharsAtPosEqualTo(index, strs[0][index])

    private fun Array<String>.areCharsAtPosEqualTo(index: Int, c: Char): Boolean =
        all { it[index] == c }

    @JvmStatic
    fun prefix(input: Array<String>): String? {
        // Find smallest string
        val smallestInput = if (input.isEmpty()) {
            null
        } else {
            var smallest = input[0]
            if (input.lastIndex != 0) {
                var smallestSize = smallest.length
                for (index in 1..input.lastIndex) {
                    val current = input[index]
                    val currentLength = current.length
                    if (smallestSize > currentLength) {
                        smallest = current
                        smallestSize = currentLength
                    }
                }
            }
            smallest
        }

        // Stops at the first mismatch. For example, with flower, flow and flight, the shortest is
        // flow. f and l match, o against i stops, giving "fl".
        return smallestInput?.let {
            val result = StringBuilder("")
            for (index in 0 until smallestInput.length) {
                if (!areCharsAtPosEqual(input, index)) break
                result.append(smallestInput[index])
            }
            result.toString()
        }
    }

    @JvmStatic
    @Deprecated(
        "Use kotlin \"String?.equals\"",
        ReplaceWith("s1.equals(s2, ignoreCase = true)"),
        DeprecationLevel.ERROR,
    )
    /**
     * Two nulls count as equal; one null counts as unequal.
     */
    fun equalsIgnoreCase(s1: String?, s2: String?) = s1.equals(s2, ignoreCase = true)

    /**
     * For example, "abcdef".truncate(3) gives "abc"; a string no longer than length is returned
     * unchanged.
     */
    @JvmStatic
    fun String.truncate(length: Int): String = if (this.length > length) substring(0, length) else this

    @JvmStatic
    @Deprecated(
        "Use ?: \"\"",
        ReplaceWith("string ?: \"\""),
        DeprecationLevel.ERROR,
    )
    fun nullToEmpty(string: String?): String = string ?: ""
}
