@file:JvmName("FetchArtworkUrlTaskKt")

package com.calravel.pma.feature.nowplaying.data.artwork

import android.util.Log
import com.calravel.commons.connection.http.Httpx
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.data.getPlaylistThumbnailElementOverlayOptional
import com.calravel.rbm.data.Station
import java.net.URLEncoder
import java.util.Collections
import org.json.JSONObject

private const val TAG = "FetchArtworkUrl"
private const val SEARCH_URL = "https://itunes.apple.com/search?media=music&entity=song&limit=1&term="

/** Artwork found per artist and track; an empty string when the search found none */
private val found: MutableMap<CacheKey, String> = Collections.synchronizedMap(HashMap())

/**
 * Fills the song's thumbnail: the artwork it came with, else the one the iTunes search finds for its
 * artist and track. The thumbnail overlay of the station's playlist layout resolves the result: forced, it
 * replaces the artwork; otherwise it stands in when there is none. Runs the search on the calling thread.
 */
fun searchForImage(song: SongInfo, station: Station?): SongInfo {
    val overlay = station?.let { getPlaylistThumbnailElementOverlayOptional(it) }
    if (overlay == null || !overlay.forceOverride) {
        if (song.thumbnailUrl.isEmpty()) {
            song.thumbnailUrl = findArtwork(song)
        }
    }
    if (overlay != null) {
        song.thumbnailUrl = overlay.resolve(song.thumbnailUrl).orEmpty()
    }
    return song
}

private fun findArtwork(song: SongInfo): String {
    val artist = song.artistName.ifEmpty { song.composerName }
    if (artist.isEmpty() || song.trackName.isEmpty()) return ""

    val key = CacheKey.from(artist, song.trackName)
    found[key]?.let { return it }
    return try {
        val term = URLEncoder.encode("$artist ${song.trackName}", "UTF-8")
        val results = JSONObject(Httpx.getString(SEARCH_URL + term)).optJSONArray("results")
        val url = results?.optJSONObject(0)?.optString("artworkUrl100").orEmpty()
        found[key] = url
        url
    } catch (e: Exception) {
        Log.w(TAG, "Artwork search failed for $artist - ${song.trackName}", e)
        ""
    }
}
