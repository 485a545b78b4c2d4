/*
 * Mutable record of the song and program now playing, with every property marked Mappable.
 * Equality and hashing look only at artist, track, program name and program period, ignoring case,
 * so entries that differ in times, links or other details still count as the same.
 */
package com.calravel.pma.feature.nowplaying.data

import com.annimon.stream.Objects
import com.google.common.base.MoreObjects
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper.Mappable

class SongInfo constructor() {

    /**
     * A single shared empty instance; its properties are vars, so a write to it shows for every
     * holder.
     */
    companion object {
        @JvmField
        val DUMMY = SongInfo()
    }

    @Mappable var playDate: String = ""
    @Mappable var startTime: String = ""
    @Mappable var endTime: String = ""

    @Mappable var artistName: String = ""
    @Mappable var trackName: String = ""
    @Mappable var trackNumber: String = ""
    @Mappable var composerName: String = ""
    @Mappable var collectionName: String = ""
    @Mappable var conductor: String = ""
    @Mappable var ensembles: String = ""

    @Mappable var itunesUrl: String = ""
    @Mappable var amazonUrl: String = ""
    @Mappable var arkivUrl: String = ""

    @Mappable var copyright: String = ""
    @Mappable var programName: String = ""
    @Mappable var programPeriod: String = ""
    @Mappable var thumbnailUrl: String = ""

    /**
     * Setting this splits the value at the first '-' into artist name and track name.
     */
    @Mappable var icecastArtistTrack: String = ""
        set(value) {
            field = value

            // Example: "Artist - Song - Live" gives "Artist" and "Song - Live", since limit 2
            // keeps later dashes in the track part.
            val segments = value.split('-', limit = 2).map { it.trim() }

            artistName = segments[0]

            // Without a dash only artistName changes and trackName keeps its earlier value; an
            // empty value sets artistName to empty.
            if (segments.size > 1) {
                trackName = segments[1]
            }
        }

    /**
     * Anything not a SongInfo, null included, is never equal.
     */
    override fun equals(other: Any?): Boolean {

        return when {
            other !is SongInfo -> false
            else -> equalsSongPart(other) && equalsProgramPart(other)
        }

    }

    /**
     * Compares only track and artist, ignoring case, so "Song" by "ABBA" equals "song" by "abba".
     */
    fun equalsSongPart(songInfo: SongInfo) =
            trackName.equals(songInfo.trackName, ignoreCase = true) &&
                    artistName.equals(songInfo.artistName, ignoreCase = true)

    fun equalsProgramPart(songInfo: SongInfo) =
            programName.equals(songInfo.programName, ignoreCase = true) &&
                    programPeriod.equals(songInfo.programPeriod, ignoreCase = true)

    // Lowercased to stay consistent with the case-insensitive equals
    override fun hashCode(): Int = Objects.hash(
            artistName.lowercase(),
            trackName.lowercase(),
            programName.lowercase(),
            programPeriod.lowercase()
    )

    /**
     * Prints all properties except icecastArtistTrack, whose parts already appear as artist and
     * track.
     */
    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
                .omitNullValues()
                .add("playDate", playDate)
                .add("startTime", startTime)
                .add("endTime", endTime)
                .add("artistName", artistName)
                .add("trackName", trackName)
                .add("trackNumber", trackNumber)
                .add("composerName", composerName)
                .add("collectionName", collectionName)
                .add("conductor", conductor)
                .add("ensembles", ensembles)
                .add("itunesUrl", itunesUrl)
                .add("amazonUrl", amazonUrl)
                .add("arkivUrl", arkivUrl)
                .add("copyright", copyright)
                .add("programName", programName)
                .add("programPeriod", programPeriod)
                .add("thumbnailUrl", thumbnailUrl)
                .toString()
    }
}
