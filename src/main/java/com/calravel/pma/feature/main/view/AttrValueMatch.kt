/*
 * Wraps one regex match of an attribute assignment, giving its lowercased name, its value without
 * surrounding quotes and the value's position in the input.
 */
package com.calravel.pma.feature.main.view

import com.calravel.pma.common.kotlin.text.get
import java.util.Locale
import kotlin.ranges.IntRange
import kotlin.text.MatchResult

/**
 * Helper class to handle a MatchResult of [attrRegex].
 */
internal class AttrValueMatch(val matchResult: MatchResult) {
    val attrName: String = attrName(matchResult)
    /**
     * Computed on first access only, while the name is computed at construction.
     */
    val attrValue: String by lazy { attrValue(matchResult) }
    /**
     * The range covers the value as matched, quotes included; the value group is not optional in
     * the pattern, so it is always present.
     */
    fun valueGroupRange(): IntRange =
        matchResult.groups[GROUP_VALUE]!!.range

    companion object {
        const val GROUP_NAME = 1
        const val GROUP_VALUE = 2
        const val GROUP_QUOTE = 3

        /**
         * The caller's fragment is spliced in as raw regex inside group 1, so any capturing group
         * it contains would shift the value and quote numbers; the closing quote must repeat the
         * opening one through the \3 backreference. Example: with fragment class|id, input ID = 'a
         * b' gives name ID, value 'a b' and quote '.
         */
        fun attrRegex(nameRegExPart: String) = """(?isx)                  # RegExp: ignore case, single line, extended syntax 
                ($nameRegExPart)                 # Attribute name group ($GROUP_NAME)
                \s*=\s*                            # ...=....
                (                                  # begin Attribute value group ($GROUP_VALUE), it can be either
                    (['"]).*?\$GROUP_QUOTE                        # Single-/Double-quoted value ($GROUP_QUOTE)
                    |                                  # or
                    [^\s"'=<>`]+(?=[\s/>])             # Unquoted value
                )                                  # end value group
            """.toRegex()

        // Strips the quote character that was actually matched around the value
        fun attrValue(match: MatchResult) = match.get(GROUP_VALUE).trim(*match.get(GROUP_QUOTE).toCharArray())

        /**
         * Locale.ROOT keeps lowercasing independent of the device locale, so the example above
         * yields id.
         */
        fun attrName(match: MatchResult) = match.get(GROUP_NAME).lowercase(Locale.ROOT)
    }
}
