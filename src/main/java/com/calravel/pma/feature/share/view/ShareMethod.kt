package com.calravel.pma.feature.share.view

import android.content.Context
import com.calravel.App
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station

/**
 * A way of sharing (Facebook, Twitter, e-mail, text message, any app): builds the message from the
 * method's templates and hands it with its link to the method's [handler].
 *
 * @param stationAccount the station's name as the method shows it (`%%Account`)
 */
class ShareMethod(
    private val templates: MessageTemplates,
    private val stationAccount: (Station?) -> String,
    private val handler: ShareHandler,
) {
    /** Shares what the player plays: the live station with its song or program, or the on-demand segment */
    fun shareFromPlayer(context: Context, station: Station?, segment: Segment?) {
        val player = App.getAudioService()
        if (player.isLiveMode || segment == null) {
            val liveStation = station ?: player.station
            val program = App.ctx()!!.nowPlaying().currentLiveProgram
            val song = liveStation?.let { PlaylistDatasource.getMostRecentSong(it.id) }
            val programTitle = program?.title ?: App.ctx()!!.nowPlaying().programName.value
            shareLiveAudio(context, liveStation, song, programTitle, program?.url)
        } else {
            shareOnDemand(context, station, segment)
        }
    }

    /**
     * Shares the live station: the song when one plays, else the program; the link is the program's page
     * put into the method's link template.
     */
    fun shareLiveAudio(context: Context, station: Station?, song: SongInfo?, programTitle: String?, programUrl: String?) {
        val isSong = PlaylistDatasource.isValidToShowInPlaylist(song)
        val caption = context.getString(if (isSong) templates.liveAudioMusicCaption else templates.liveAudioCaption)
        val urlTemplate = context.getString(if (isSong) templates.liveAudioMusicShareUrl else templates.liveAudioShareUrl)
        val message = ShareUtils.substituteVariables(
            caption, programTitle, null, stationAccount(station), station?.url, if (isSong) song else null
        )
        val url = ShareUtils.processUrlTemplate(urlTemplate, programUrl)
        handler.share(context, message, url)
    }

    /** Shares an on-demand segment (audio or video) with the link to its page */
    fun shareOnDemand(context: Context, station: Station?, segment: Segment) {
        val caption = context.getString(
            if (segment.hasVideo()) templates.onDemandVideoCaption else templates.onDemandAudioCaption
        )
        val message = ShareUtils.substituteVariables(
            caption, segment.program?.title, segment.title, stationAccount(station), station?.url, null
        )
        handler.share(context, message, segment.url)
    }
}
