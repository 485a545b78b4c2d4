/*
 * Handles the screen-off broadcast for the video player. It pauses playback unless a remote audio
 * session is active, then swaps itself out for the screen-on receiver.
 */
package com.calravel.pma.feature.main.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.calravel.App

class VideoPlayerActivityScrOnOffManagerScrOffClosure internal constructor(private val activity: VideoPlayerActivity,
					private val manager: VideoPlayerActivity.ScrOnOffManager
) : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		if(!App.audioService.isRemoteSessionEnabled()) {
			activity.player.pause() // Pause audio
		}
		// Unregistering before registering the other receiver keeps just one of the two screen
		// receivers registered at a time.
		activity.unregisterReceiver(this)

		// Register Screen On Listener
		activity.registerReceiver(manager.scrOn, IntentFilter(Intent.ACTION_SCREEN_ON))
	}
}
