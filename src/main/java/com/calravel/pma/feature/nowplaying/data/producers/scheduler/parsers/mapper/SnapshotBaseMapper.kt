package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper

import com.annimon.stream.Stream
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.entity.SongInfoMapper

/**
 * Manages the mapping of an arbitrary metadata document to a snapshot with fields that are valid
 * for the schedule.
 * @param T document type
 */
abstract class SnapshotBaseMapper<T : Any?>(map: MetadataMap) : BaseMapper<T>(map) {
    /**
     * Always a one-element stream; the element is null when no snapshot is built.
     */
    override fun apply(data: T): Stream<SongInfo?> {
        val track = buildSnapshot(data)
        return Stream.of<SongInfo?>(track)
    }

    fun buildSnapshot(data: T): SongInfo? {
        val values = buildDataMap(data)
        return SongInfoMapper.createSongInfo(values)
    }

    private fun buildDataMap(data: T?): MutableMap<String, String?> {
        val paths = metadataMap.paths
        val length = paths.size
        val values = arrayOfNulls<String>(length)
        // values[i] lines up with paths[i], which the formats reference as "%(i+1)$s".
        for (i in 0 until length) {
            val path = paths[i]
            val pathSegments = split(path)

            val value = findValue(data, pathSegments)
            // A missing value becomes "" so the output shows empty text rather than "null".
            values[i] = value ?: ""
        }

        val fields = metadataMap.fields
        // use LinkedHashMap to save order
        val result = LinkedHashMap<String, String?>()
        for (fieldEntry in fields.entries) {
            val formatter = fieldEntry.value
            // Every format must be non-null. All values are passed each time, and any a format
            // does not reference are ignored. Values ["Bach", "Air"] with "%2$s by %1$s" give "Air
            // by Bach".
            val value = String.format(formatter!!, *values)
            result[fieldEntry.key] = value
        }
        return result
    }

    /**
     * Calculates the value at the end of [path] (which is pre-tokenized)
     *
     * @param data    Input document to map from
     * @param path    A list of path elements to traverse, in order, to get to the field of interest
     * @return The value specified by the path in the original document, or `null` if the
     * path does not exist
     */
    protected abstract fun findValue(data: T?, path: MutableList<String>?): String?

    protected fun split(path: CharSequence): MutableList<String> {
        return pathSplitter.splitToList(path)
    }
}
