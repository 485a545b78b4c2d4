package com.calravel.commons.serialization

/**
 * Name under which an enum constant is matched when it is deserialized.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializedName(val value: String)
