/*
 * Connects Bundle to Kotlin property delegation and to intent building. delegate keeps each
 * property under a key built from the owner's class and the property's name, passing values
 * through restore on reads and store on writes. put chooses the typed Bundle setter from the
 * value's runtime type. delegateBundle keeps values as nested bundles by wrapping its converters
 * in the null-passing helpers below.
 */
package com.calravel.commons.extension.android.os

import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun Bundle.toIntent(packageName: String, className: String): Intent =
    Intent()
        .putExtras(this)
        .setClassName(packageName, className)

/**
 * By default restore casts the raw bundle value to V, and store hands the value to put unchanged.
 */
fun <T : Any, V> Bundle.delegate(
    default: V,
    restore: (Any?) -> V = { it as V },
    store: (V) -> Any? = { it }
): ReadWriteProperty<T, V> =
    object : ReadWriteProperty<T, V> {
        override fun getValue(thisRef: T, property: KProperty<*>): V {
            val key = key(thisRef, property)
            // A missing key reads as null, and default is returned whenever restore yields null.
            return restore(get(key)) ?: default
        }

        override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
            val key = key(thisRef, property)
            put(key, store(value))
        }

        // The owner's qualified class name, a dot and the property name; for example, property
        // count on class Settings gives Settings.count, and "unknown" is used when the class has
        // no qualified name.
        private fun key(thisRef: T, property: KProperty<*>): String =
            (thisRef::class.qualifiedName ?: "unknown") + "." + property.name
    }

/**
 * The null default combined with null-tolerant converters makes an unset key read as null.
 */
fun <T : Any, V> Bundle.delegateBundle(
    from: (Bundle) -> V,
    to: (V) -> Bundle
): ReadWriteProperty<T, V> =
    delegate<T, V?>(null, fromBundleOrNull(from), toBundleOrNull(to)) as ReadWriteProperty<T, V>

fun <V> fromBundleOrNull(fromBundle: (Bundle) -> V): (Any?) -> V? =
    { if (it != null) fromBundle(it as Bundle) else null }

fun <V> toBundleOrNull(toBundle: (V) -> Bundle): (V?) -> Bundle? =
    { if (it != null) toBundle(it) else null }

@SuppressWarnings("ComplexMethod")
fun <T> Bundle.put(key: String, value: T) {
    // Cases are tried in order, so a Bundle or a Parcelable gets its own setter before the
    // Serializable case is reached.
    when (value) {
        // A null value is stored as a null String entry.
        null -> putString(key, null) // TODO check if this works
        is Boolean -> putBoolean(key, value)
        is Byte -> putByte(key, value)
        is Char -> putChar(key, value)
        is Double -> putDouble(key, value)
        is Float -> putFloat(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Short -> putShort(key, value)
        is IBinder -> putBinder(key, value)
        is Size -> putSize(key, value)
        is SizeF -> putSizeF(key, value)
        is Bundle -> putBundle(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Parcelable -> putParcelable(key, value)
        is BooleanArray -> putBooleanArray(key, value)
        is ByteArray -> putByteArray(key, value)
        is CharArray -> putCharArray(key, value)
        is DoubleArray -> putDoubleArray(key, value)
        is FloatArray -> putFloatArray(key, value)
        is IntArray -> putIntArray(key, value)
        is LongArray -> putLongArray(key, value)
        is ShortArray -> putShortArray(key, value)
        is Array<*> -> throw IllegalStateException("Reference arrays still need to be implemented")
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalStateException("Unknown value type '${value::class.java}' for key '$key'")
    }
}
