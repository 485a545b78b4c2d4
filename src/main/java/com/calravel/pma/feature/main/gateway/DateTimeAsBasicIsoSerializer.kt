/*
 * Serializes a ZonedDateTime as a single string using the BASIC_ISO_DATE_TIME_UTC formatter, and
 * parses it back with the same formatter so both directions agree. It declares a primitive string
 * descriptor named after its own qualified class name, so the date appears as a plain string value
 * rather than a nested object.
 */
package com.calravel.pma.feature.main.gateway

import com.calravel.common.ktx.java.time.format.DateTimeFormatters

import java.time.ZonedDateTime

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DateTimeAsBasicIsoSerializer : KSerializer<ZonedDateTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            DateTimeAsBasicIsoSerializer::class.qualifiedName!!,
            PrimitiveKind.STRING,
        )

    override fun serialize(encoder: Encoder, value: ZonedDateTime) {
        val formatted = DateTimeFormatters.BASIC_ISO_DATE_TIME_UTC.format(value)
        encoder.encodeString(formatted)
    }

    override fun deserialize(decoder: Decoder): ZonedDateTime {
        return ZonedDateTime.parse(
            decoder.decodeString(),
            DateTimeFormatters.BASIC_ISO_DATE_TIME_UTC
        )
    }
}
