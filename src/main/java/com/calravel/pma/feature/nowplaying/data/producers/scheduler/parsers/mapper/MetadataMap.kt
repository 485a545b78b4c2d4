/*
 * Holds output field format strings and the ordered list of document paths that their positional
 * arguments refer to. It can also find and strip a dotted root shared by every path. findRootPath
 * gives that root, and removeRootPath builds a new map with shorter paths but the same fields.
 * Path order is kept, so the %N$s indices in the formats still line up.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper

import com.calravel.commons.lang.Strings

class MetadataMap(
    /** &lt;data field name&gt;:&lt;formatting&gt; */
    val fields: Map<String, String?>,
    /** response field paths (i.e. tracks.track.artistName) */
    val paths: Array<String>,
) {
    fun findRootPath(): String? {
        val prefix: String? = Strings.prefix(paths)
        if (prefix != null) {
            // The prefix is cut back to its last '.', so a prefix such as "tracks.track.ar" yields
            // "tracks.track". A null prefix, or one with no '.', gives null.
            val index = prefix.lastIndexOf('.')
            if (index >= 0) {
                return prefix.substring(0, index)
            }
        }
        return null
    }

    fun removeRootPath(rootPath: String): MetadataMap {
        val length = paths.size
        // For example, rootPath "tracks.track" turns "tracks.track.artist" into "artist". Any path
        // that does not fit makes the whole call throw, and no partial map is returned.
        val trueLength = rootPath.length
        val newPaths = arrayOfNulls<String>(length)
        for (i in 0 until length) {
            val path = paths[i]
            if (!path.startsWith(rootPath)) {
                throw NoSuchElementException("Can't remove rootPath '$rootPath' from '$path'")
            }

            val suffix = path.substring(trueLength)
            // This rejects matches that stop in the middle of a segment, such as
            // "tracks.trackInfo.x" for root "tracks.track", and it rejects a path equal to the
            // root.
            if (suffix.isEmpty() || suffix[0] != '.') {
                throw IllegalArgumentException("rootPath '$rootPath' is not path for '$path'")
            }
            newPaths[i] = suffix.substring(1)
        }
        @Suppress("UNCHECKED_CAST")
        return MetadataMap(fields, newPaths as Array<String>)
    }

    companion object {
        const val PLAY_DATE: String = "playDate"

        const val START_TIME: String = "startTime"

        const val END_TIME: String = "endTime"
    }
}
