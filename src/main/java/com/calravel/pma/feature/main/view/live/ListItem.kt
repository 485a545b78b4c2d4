/*
 * Wraps a list value with its type and packs type and instance id into a single view type.
 */
package com.calravel.pma.feature.main.view.live

class ListItem<out T>(val value: T, val type: Int, instanceId: Int = 0) {
    val viewType: Int = pack(type, instanceId)
    var extra: Any? = null

    override fun toString(): String {
        val classTypeName = ViewType.values()[type]

        return "ListItem(value=$value, type=$classTypeName)"
    }

    companion object {
        /**
         * type fills the low 8 bits and instanceId the bits above them. For type 3 and instanceId
         * 2 this gives 515, and unpackType(515) returns 3. A type above 255 would overlap
         * instanceId.
         */
        fun pack(type: Int, instanceId: Int): Int = type or (instanceId shl 8)
        fun unpackType(viewType: Int): Int = viewType and 0xFF
    }
}
