/*
 * Reads a now-playing JSON document and builds at most one SongInfo from its "song" object. That
 * object may sit at the top level or under "onNow". Each known key is copied into a fresh
 * SongInfo, using the current value as the fallback, and is then trimmed. The thumbnail comes from
 * the first of three image keys that is non-empty, and store links come from an optional nested
 * "buy" object.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.npr

import com.annimon.stream.Stream
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.Parser
import org.json.JSONException
import org.json.JSONObject

class NprComposerDataParser : Parser<String> {
    @Throws(JSONException::class)
    override fun parse(data: String): Stream<SongInfo?> {
        val parsed = parseAsJson(data)
        // Gives an empty stream when no song object was found, otherwise a single-element stream.
        return Stream.ofNullable<SongInfo?>(parsed)
    }

    @Throws(JSONException::class)
    private fun parseAsJson(result: String): SongInfo? {
        val json = JSONObject(result)
        var songJson = json.optJSONObject("song")
        if (songJson == null) { // Other formats put song information deeper in the object structure
            songJson = json.optJSONObject("onNow")?.optJSONObject("song")
            if (songJson == null) {
                // A document with neither shape is not treated as an error, so parse returns an
                // empty stream rather than throwing.
                return null
            }
        }
        return parseSongInfoJson(SongInfo(), songJson)
    }

    private fun parseSongInfoJson(songInfo: SongInfo, json: JSONObject): SongInfo {
        // Each read passes the field's current value as the default, so a missing key keeps
        // whatever the new SongInfo already holds.
        songInfo.artistName = LangUtils.optString(json, "artistName", songInfo.artistName).trim()
        songInfo.composerName = LangUtils.optString(json, "composerName", songInfo.composerName).trim()
        songInfo.trackName = LangUtils.optString(json, "trackName", songInfo.trackName).trim()
        songInfo.collectionName = LangUtils.optString(json, "collectionName", songInfo.collectionName).trim()
        songInfo.conductor = LangUtils.optString(json, "conductor", songInfo.conductor).trim()
        songInfo.trackNumber = LangUtils.optString(json, "trackNumber", songInfo.trackNumber).trim()
        songInfo.ensembles = LangUtils.optString(json, "ensembles", songInfo.ensembles).trim()
        songInfo.copyright = LangUtils.optString(json, "copyright", songInfo.copyright).trim()
        songInfo.thumbnailUrl = LangUtils.optString(json, "imgURL", songInfo.thumbnailUrl).trim()
        // Image keys are tried in order imgURL, artworkUrl400, artworkUrl100, and each later key
        // is read only while the url is still empty after trimming. For example, an imgURL of "  "
        // trims to empty, so artworkUrl400 is tried next.
        if (!songInfo.thumbnailUrl.isNotEmpty()) {
            songInfo.thumbnailUrl = LangUtils.optString(json, "artworkUrl400", songInfo.thumbnailUrl).trim()
        }
        if (!songInfo.thumbnailUrl.isNotEmpty()) {
            songInfo.thumbnailUrl = LangUtils.optString(json, "artworkUrl100", songInfo.thumbnailUrl).trim()
        }

        // The three purchase urls are read only when a "buy" key exists. Otherwise they keep their
        // existing values.
        if (json.has("buy")) {
            val buy = json.optJSONObject("buy")
            songInfo.itunesUrl = LangUtils.optString(buy, "itunes", songInfo.itunesUrl).trim()
            songInfo.amazonUrl = LangUtils.optString(buy, "amazon", songInfo.amazonUrl).trim()
            songInfo.arkivUrl = LangUtils.optString(buy, "arkiv", songInfo.arkivUrl).trim()
        }

        return songInfo
    }
}
