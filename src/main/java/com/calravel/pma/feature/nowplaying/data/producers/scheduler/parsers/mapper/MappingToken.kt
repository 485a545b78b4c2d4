package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper

/**
 * A piece of a mapping template: literal text, or the path of a template expression `${path}`.
 */
data class MappingToken(val type: Type, val value: String) {
    enum class Type {
        /** Text taken as it is */
        STRING_LITERAL,

        /** The path inside `${...}` */
        TEMPLATE_EXPRESSION,
    }
}
