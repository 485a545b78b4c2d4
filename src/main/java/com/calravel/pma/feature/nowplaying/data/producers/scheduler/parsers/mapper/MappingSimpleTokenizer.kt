/*
 * Scans the template from left to right and cuts it at each `${` that has a `}` somewhere after
 * it, emitting literal and expression tokens in input order. Empty input gives an empty list, and
 * `${}` gives an expression with an empty path.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper

/**
 * Splits a template into literal text and `${path}` expressions (the path trimmed).
 * A `${` without its closing `}` is literal text.
 */
class MappingSimpleTokenizer : MappingTokenizer {
    override fun parse(input: String): List<MappingToken> {
        val tokens = ArrayList<MappingToken>()
        var pos = 0
        while (pos < input.length) {
            val start = input.indexOf(EXPRESSION_START, pos)
            // The `}` is searched only after the opening marker, so in "a}${b}" the first `}`
            // stays literal. With no `${` left, end is -1 and the rest of the input becomes one
            // literal.
            val end = if (start < 0) -1 else input.indexOf(EXPRESSION_END, start + EXPRESSION_START.length)
            if (end < 0) {
                tokens.add(MappingToken(MappingToken.Type.STRING_LITERAL, input.substring(pos)))
                break
            }
            if (start > pos) {
                tokens.add(MappingToken(MappingToken.Type.STRING_LITERAL, input.substring(pos, start)))
            }
            val path = input.substring(start + EXPRESSION_START.length, end).trim()
            tokens.add(MappingToken(MappingToken.Type.TEMPLATE_EXPRESSION, path))
            // For "x${ a }y": start is 1, end is 6, the path " a " trims to "a", pos becomes 7,
            // and "y" then becomes the final literal.
            pos = end + EXPRESSION_END.length
        }
        return tokens
    }

    private companion object {
        const val EXPRESSION_START = "\${"
        const val EXPRESSION_END = "}"
    }
}
