package com.calravel.pma.feature.nowplaying.data

import com.annimon.stream.Objects
import com.google.common.base.MoreObjects

class SongInfo constructor() {

    companion object {
        @JvmField
        val DUMMY = SongInfo()
    }

    var playDate: String = ""
    var startTime: String = ""
    var endTime: String = ""

    var artistName: String = ""
    var trackName: String = ""
    var trackNumber: String = ""
    var composerName: String = ""
    var collectionName: String = ""
    var conductor: String = ""
    var ensembles: String = ""

    var itunesUrl: String = ""
    var amazonUrl: String = ""
    var arkivUrl: String = ""

    var copyright: String = ""
    var programName: String = ""
    var programPeriod: String = ""
    var thumbnailUrl: String = ""

    /**
     * Setting this splits the value at the first '-' into artist name and track name.
     */
    var icecastArtistTrack: String = ""
        set(value) {
            field = value

            val segments = value.split('-', limit = 2).map { it.trim() }

            artistName = segments[0]

            if (segments.size > 1) {
                trackName = segments[1]
            }
        }

    override fun equals(other: Any?): Boolean {

        return when {
            other !is SongInfo -> false
            else -> equalsSongPart(other) && equalsProgramPart(other)
        }

    }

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
