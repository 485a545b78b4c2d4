/*
 * Turns media button broadcasts into commands on the app's audio player. Only ACTION_DOWN events
 * are acted on, so a press-and-release gives one command. Next and fast-forward seek 30 seconds
 * ahead, while previous and rewind seek 10 seconds back, instead of changing tracks.
 */
package com.calravel.pra.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.calravel.App;
import com.calravel.pra.player.Player;

public class MediaControlReceiver extends BroadcastReceiver {

    private static final String TAG = "MediaControlReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            onKeyDown(keyEvent.getKeyCode(), keyEvent);
        }
    }

    /**
     * Returns true for the eight media key codes listed here, and false for any other key, which
     * leaves the player untouched.
     */
    private static boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        final Player player = App.getAudioService();

        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.playOrResume();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                player.togglePlayPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                player.stop();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                player.seekRelative(30 * 1000); // forward +30s
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                player.seekRelative(-10 * 1000); // back -10s
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                player.seekRelative(-10 * 1000); // back -10s
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                player.seekRelative(30 * 1000); // forward +30s
                return true;
        }
        return false;
    }
}
