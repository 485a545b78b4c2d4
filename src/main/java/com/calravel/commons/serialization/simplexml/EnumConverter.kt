package com.calravel.commons.serialization.simplexml

import com.calravel.commons.serialization.SerializedName
import org.simpleframework.xml.convert.Converter
import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode
import java.lang.reflect.Field
import kotlin.reflect.KClass

/**
 * A Simple XML converter that reads enum constants by their [SerializedName] values.
 *
 * Values without a matching constant are read as `defaultValue`. Writing is not supported.
 */
open class EnumConverter<E : Enum<E>> private constructor(
    enumClass: KClass<out E>,
    private val defaultValue: E?
) : Converter<E?> {
    /**
     * Takes the enum class from the runtime class of the default constant.
     */
    protected constructor(defaultValue: E) : this(enumClass = defaultValue::class, defaultValue)
    protected constructor(enumClass: KClass<E>) : this(enumClass, defaultValue = null)

    /**
     * Only constants carrying a SerializedName are looked up; a constant's own name never matches.
     */
    private val mapping =
        enumClass.java.fields.filter { it.isEnumConstant }
            // Create tuples for each of the annotated fields:
            .flatMap { field -> fieldMapping(field) }
            .map { (name, field) -> name to field.get(null) as E }
            // Build the lookup map; a later duplicate name replaces an earlier one:
            .toMap()

    override fun read(node: InputNode) = deserialize(node.value)
    /**
     * Writing always throws, so this converter only reads.
     */
    override fun write(node: OutputNode, value: E?): Unit = throw UnsupportedOperationException()

    /**
     * A null or unmatched value gives defaultValue, which is null when built from the enum class
     * alone.
     */
    fun deserialize(raw: String?): E? = mapping[raw] ?: defaultValue

    private companion object {
        /**
         * Pairs each [SerializedName] value on the given `field` with that `field`.
         */
        fun fieldMapping(field: Field): List<Pair<String, Field>> =
            field.annotations.filterIsInstance<SerializedName>().map { it.value to field }

        fun <T : Enum<T>> enumValues(enumClass: KClass<out T>): Array<T> =
            enumClass.java.enumConstants as Array<T>

        fun <T : Enum<T>> enumValueOf(enumClass: KClass<T>, name: String): T =
            java.lang.Enum.valueOf(enumClass.java, name)
    }
}
