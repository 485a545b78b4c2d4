/*
 * Models an XML element-overlay entry made of a type, a fallback value and a force-override flag.
 * The resolve methods choose between a caller's input and the overlay's value. NO_OVERLAY is a
 * shared instance whose string resolve returns the input unchanged.
 */
package com.calravel.rbm.data

import com.calravel.commons.serialization.SerializedName
import com.calravel.rbm.impl.ElementOverlayTypeConverter
import java.io.Serializable
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

@Root(name = "element-overlay", strict = false)
open class ElementOverlay : Serializable {
    enum class Type {
        @SerializedName("Thumbnail")
        THUMBNAIL,

        @SerializedName("selectDisplayMethod")
        SELECT_DISPLAY_METHOD,

        @SerializedName("selectNavigation")
        SELECT_NAVIGATION,

        @SerializedName("mainDisplayFeature")
        MAIN_DISPLAY_FEATURE,

        @SerializedName("mainFilterCriteria")
        MAIN_FILTER_CRITERIA,

        @SerializedName("displayFeature")
        DISPLAY_FEATURE,

        @SerializedName("filterCriteria")
        FILTER_CRITERIA,
        UNKNOWN
    }

    /**
     * Defaults to UNKNOWN when the element is absent; when present, the text is read through
     * ElementOverlayTypeConverter.
     */
    @field:Element(name = "element-overlay-type", required = false)
    @field:Convert(ElementOverlayTypeConverter::class)
    var type: Type = Type.UNKNOWN

    @JvmField
    @field:Element(name = "value", required = false)
    var value: String = ""

    @JvmField
    @field:Element(name = "force-override", required = false)
    var forceOverride: Boolean = false

    val isTypeThumbnail: Boolean
        get() = isTypeOf(Type.THUMBNAIL)

    val isTypeSelectDisplayMethod: Boolean
        get() = isTypeOf(Type.SELECT_DISPLAY_METHOD)

    val isTypeSelectNavigation: Boolean
        get() = isTypeOf(Type.SELECT_NAVIGATION)

    /**
     * Force-override wins; otherwise non-empty input is kept, and null or empty input falls back
     * to value. For example, input "" with value "x" returns "x".
     */
    open fun resolve(input: String?): String? {
        return when {
            forceOverride -> value
            input !== null && input.isNotEmpty() -> input
            else -> value
        }
    }

    /**
     * The value is parsed when force-override is set or when cancel rejects the input, which by
     * default means the input is null. For example, null input, value "5" and parser toInt give 5.
     */
    fun <T> resolve(input: T, cancel: (T)-> Boolean = {it==null}, parser: (String)-> T): T {
        return when {
            forceOverride -> parser(value)
            cancel(input) -> parser(value)
            else -> input
        }
    }

    private fun isTypeOf(type: Type): Boolean {
        return type === this.type
    }

    /**
     * Only the string resolve ignores value and forceOverride here; the generic resolve still
     * applies the base rules.
     */
    private class EmptyOverlay : ElementOverlay() {
        override fun resolve(input: String?): String? {
            return input
        }
    }

    companion object {
        private const val serialVersionUID = - 4686100848716252015L
        @JvmField
        val NO_OVERLAY: ElementOverlay = EmptyOverlay()
    }
}
