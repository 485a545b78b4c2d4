/*
 * Callback that receives either a parsed SongInfo or a notice that parsing failed.
 */
package com.calravel.service;

import com.calravel.pma.feature.nowplaying.data.SongInfo;

public interface PlaylistParserListener {

	public void onParseFinished(SongInfo songInfo);
	public void onParseFailed();

}
