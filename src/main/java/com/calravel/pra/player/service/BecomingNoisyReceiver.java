/*
 * Pauses the media session through its controller when the system broadcasts that audio is
 * becoming noisy. The owner turns it on and off with register and unregister, and a flag makes
 * repeated calls harmless.
 */
package com.calravel.pra.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.media.session.MediaControllerCompat;

/**
 * Pauses playback when audio is about to come out of the speaker (headphones unplugged,
 * Bluetooth audio disconnected). Registered while playing.
 */
public class BecomingNoisyReceiver extends BroadcastReceiver {

    private final IntentFilter noisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final Context context;
    private final MediaControllerCompat controller;
    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that isn't
     * registered, so this flag keeps unregister safe to call twice.
     */
    private boolean registered = false;

    public BecomingNoisyReceiver(Context context, MediaControllerCompat controller) {
        this.context = context;
        this.controller = controller;
    }

    public void register() {
        if (!registered) {
            context.registerReceiver(this, noisyIntentFilter);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // Goes through the transport controls, so the session handles it like any other pause
            // request.
            controller.getTransportControls().pause();
        }
    }
}
