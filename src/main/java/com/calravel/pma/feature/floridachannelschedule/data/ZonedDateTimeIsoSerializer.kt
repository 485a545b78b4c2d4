/*
 * Converts ZonedDateTime to and from text in kotlinx.serialization: the value is written as an ISO
 * date-time string and read back by parsing that string.
 */
package com.calravel.pma.feature.floridachannelschedule.data

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ZonedDateTimeIsoSerializer : KSerializer<ZonedDateTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ZonedDateTimeIsoSerializer", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: ZonedDateTime) {
        // ISO_DATE_TIME writes the offset and, for a region zone, the zone id in brackets, so the
        // zone survives a round trip.
        encoder.encodeString(DateTimeFormatter.ISO_DATE_TIME.format(value))
    }

    override fun deserialize(decoder: Decoder): ZonedDateTime {
        // Parsing requires an offset; text without one throws DateTimeParseException.
        return ZonedDateTime.parse(decoder.decodeString())
    }
}
