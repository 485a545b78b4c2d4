/*
 * Rewrites the attributes of an HTML fragment by splicing new text into the original string rather
 * than rebuilding it. create uses AttrValueMatch's regex to find attributes and keeps the first
 * match for each name. get looks first in pending updates, then in the original values, then in
 * added attributes. set sends a lowercased name to updates if it was found in the input and to
 * news otherwise. compile copies the input, replaces changed values with single-quoted text,
 * writes the added attributes and then copies the rest of the input.
 */
package com.calravel.pma.feature.main.view

internal class HtmlAttrSet(
    val input: String,
    val map: MutableMap<String, AttrValueMatch>
) {
    /**
     * Both maps use lowercased names: updates holds new values for attributes found in the input,
     * and news holds attributes that are not there yet.
     */
    private val updates = mutableMapOf<String, String>()
    private val news = mutableMapOf<String, String>()

    operator fun get(name: String): String? {
        val key = name.lowercase()
        return (updates[key] ?: map[key]?.attrValue ?: news[key])
    }

    operator fun set(name: String, value: Any) {
        with(name.lowercase()) {
            if (map.containsKey(this)) {
                updates[this] = value.toString()
            } else {
                news[this] = value.toString()
            }
        }
    }

    fun compile(): String {
        val res = buildString {
            var startIdx = 0
            for ((key, attr) in map) {
                // An update equal to the original value is skipped, so that part of the input is
                // copied unchanged. The splicing relies on map iterating in input order, which
                // associateBy's insertion-ordered map keeps.
                updates[key]?.takeUnless { it == attr.attrValue }?.let { value ->
                    val (valueStart, endValue) = attr.valueGroupRange().run { first to last }
                    // This copies the input up to the value group's start and writes the new value
                    // in single quotes. Resuming one past the group's last index then drops the
                    // old value.
                    append(input, startIdx, valueStart)
                            .append('\'')
                            .append(value)
                            .append('\'')
                    startIdx = endValue + 1
                }
            }
            // Added attributes are written at the current splice position, each as a space
            // followed by name='value'.
            news.forEach { (key, value) ->
                append(' ')
                        .append(key)
                        .append('=')
                        .append('\'')
                        .append(value)
                        .append('\'')
            }
            val last = input.length
            if (startIdx < last) {
                append(input, startIdx, last)
            }
        }
        return res
    }

    companion object {
        /**
         * The default pattern \w* matches any attribute name. Several names are joined into a
         * regex alternation, such as "href|src".
         */
        fun create(input: String, vararg attrs: String = arrayOf("\\w*")): HtmlAttrSet {
            val updated = collectAttributes(input, attrs.joinToString("|"))
            return HtmlAttrSet(input, updated)
        }

        private fun collectAttributes(input: String, attr: String): MutableMap<String, AttrValueMatch> {
            // distinctBy keeps only the first occurrence of a repeated attribute name, so later
            // duplicates are never edited.
            return AttrValueMatch.attrRegex(attr).findAll(input)
                    .map(::AttrValueMatch)
                    .distinctBy(AttrValueMatch::attrName)
                    .associateBy(AttrValueMatch::attrName)
                    .toMutableMap()
        }
    }
}
