/*
 * Answers whether any current audio output is a Bluetooth device, by scanning the outputs the
 * AudioManager reports.
 */
package com.calravel.pra.player;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;

public class BluetoothHelper {

    /**
     * Whether a Bluetooth audio device (headphones, speaker, car) is connected for output.
     */
    public static boolean isPairedAudioDevice(Context context) {
        AudioManager audioManager = ContextCompat.getSystemService(context, AudioManager.class);
        if (audioManager == null) {
            return false;
        }
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int type = device.getType();
            // A2DP is the media-quality Bluetooth link and SCO the headset call link; either one
            // counts, and the first match ends the scan.
            if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return true;
            }
        }
        return false;
    }
}
