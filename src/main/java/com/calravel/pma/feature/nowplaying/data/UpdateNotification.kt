package com.calravel.pma.feature.nowplaying.data

import com.calravel.App

/**
 * Shows the station's current song in the player notification while the station plays live: the song as
 * "artist - track" (or its program when it is no song), with its artwork or else the playlist's thumbnail.
 * With no song the notification goes back to the program on air.
 */
fun updateNotification(stationId: Int, song: SongInfo?) {
    val player = App.getAudioService() ?: return
    val station = player.station ?: return
    if (!player.isLiveMode || station.id != stationId) return

    val text = when {
        song == null -> App.ctx()!!.nowPlaying().programName.value.orEmpty()
        PlaylistDatasource.isValidToShowInPlaylist(song) -> "${song.artistName} - ${song.trackName}"
        else -> song.programName
    }
    val imageUrl = song?.thumbnailUrl?.takeIf { it.isNotEmpty() }
        ?: getPlaylistThumbnailElementOverlayOptional(station)?.value.orEmpty()
    App.ctx()!!.notification().update(station.name, text, imageUrl, null)
}
