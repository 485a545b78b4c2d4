/*
 * Android service that hands itself to the media notification manager each time it is started, and
 * shuts down playback and the whole app when the user removes the task. onStartCommand relies on
 * the injected pmaMediaNotificationManager field being set.
 */
package com.calravel.pma;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.calravel.App;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;

import javax.inject.Inject;

public class ForegroundService extends Hilt_ForegroundService {

    private static final String TAG = "ForegroundService";

    @Inject PmaMediaNotificationManager pmaMediaNotificationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, so the manager receives this instance again even when the
        // service is already running.
        pmaMediaNotificationManager.setService(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Playback is stopped and the remote disconnected before the service stops itself and the
        // app is closed.
        App.getAudioService().stop();
        App.getAudioService().disconnectRemote();
        stopSelf();
        App.close(); //close app totally when task removed
        super.onTaskRemoved(rootIntent);
    }

    /**
     * On Android 8.0 and later ContextCompat starts this as a foreground service, which must then
     * enter the foreground shortly after starting.
     */
    public static void startForeground(Context  context) {
        Intent intent = new Intent(context, ForegroundService.class);
        ContextCompat.startForegroundService(context, intent);
    }
}
