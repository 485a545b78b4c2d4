/*
 * Counterpart of the screen-off receiver: on screen-on it unregisters itself and registers the
 * manager's screen-off receiver again. The two receivers alternate this way, so the next
 * screen-off pauses playback again.
 */
package com.calravel.pma.feature.main.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class VideoPlayerActivityScrOnOffManagerScrOnClosure internal constructor(private val activity: VideoPlayerActivity,
					private val manager: VideoPlayerActivity.ScrOnOffManager
) : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		activity.unregisterReceiver(this)

		// Register Screen Off Listener
		activity.registerReceiver(manager.scrOff, IntentFilter(Intent.ACTION_SCREEN_OFF))
	}
}
