/*
 * Runs searchForImage on a background thread for the first SongInfo passed to execute, using the
 * station given at construction. It then hands the returned SongInfo to the listener's
 * onParseFinished on the main thread.
 */
package com.calravel.pma.feature.nowplaying.data.artwork

import android.os.AsyncTask
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.rbm.data.Station
import com.calravel.service.PlaylistParserListener

class FetchArtworkUrlTask(
    private val mStation: Station,
    private val mListener: PlaylistParserListener,
) : AsyncTask<SongInfo, Void?, SongInfo>() {

    // AsyncTask
    override fun doInBackground(vararg params: SongInfo): SongInfo {
        return searchForImage(params[0], mStation)
    }

    override fun onPostExecute(songInfo: SongInfo) {
        mListener.onParseFinished(songInfo)
    }
}
