/*
 * Converts SongInfo to and from string maps by reflection over its declared properties that carry
 * Mappable. Each key is the annotation value, or the property name when that value is empty;
 * properties without the annotation are ignored. toMap drops null values. createSongInfo fills a
 * default SongInfo with the trimmed strings found under those keys.
 */
package com.calravel.pma.feature.nowplaying.entity

import android.util.Log
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper.Mappable
import java.lang.IllegalAccessException
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMemberProperties

object SongInfoMapper {
    @JvmStatic
    fun toMap(songInfo: SongInfo): Map<String, String> {
        return SongInfo::class.declaredMemberProperties
            .mapNotNull { getMappingOrNull(it, songInfo) }
            .toMap()
    }

    private fun getMappingOrNull(prop: KProperty1<SongInfo, *>, songInfo: SongInfo): Pair<String, String>? {
        val mappingKey = getMappingKey(prop)
        if (mappingKey == null) return null
        // Annotated properties are read as String?; a null value drops the entry from the map.
        val mappingValue = prop.get(songInfo) as String? ?: return null
        return mappingKey to mappingValue
    }

    private fun getMappingKey(prop: KProperty1<SongInfo, *>): String? {
        return prop
            .annotations
            .filterIsInstance<Mappable>()
            .firstOrNull()
            ?.value
            ?.let {
                // Example: @Mappable("artist") on property performer gives key "artist", while
                // @Mappable("") gives "performer".
                when {
                    it.isEmpty() -> prop.name
                    else -> it
                }
            }
    }

    fun createSongInfo(map: Map<String, String?>): SongInfo {
        return fillMappableFields(SongInfo(), map)
    }

    private fun fillMappableFields(info: SongInfo, map: Map<String, String?>): SongInfo {
        for (prop in SongInfo::class.declaredMemberProperties) {
            val key = getMappingKey(prop) ?: continue
            // A missing key or null value leaves the default. A blank "  " is trimmed to "" and
            // still set.
            val value: String? = map[key]?.trim()
            if (value != null) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    (prop as KMutableProperty1<SongInfo, Any?>)
                        .setter
                        .call(info, value)
                } catch (e: IllegalAccessException) {
                    // Only IllegalAccessException is caught here; other reflection errors
                    // propagate to the caller.
                    Log.w("BaseMapper", "Something wrong with annotation and data parsing", e)
                }
            }
        }
        return info
    }
}
