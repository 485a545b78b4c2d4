/*
 * Plays an audio file once through MediaPlayer and publishes whether playback is active as a
 * stream of Boolean values. The player field acts as the guard: turnOn does nothing while it is
 * set, and completion or turnOff releases the player and clears it. The BehaviorSubject starts at
 * false and replays its latest value to new subscribers. Playback errors are reported through the
 * callback and set the state to false.
 */
package com.calravel.pma.feature.messagerecording.data;

import android.media.MediaPlayer;
import android.util.Log;

import com.calravel.pma.feature.messagerecording.data.util.Toggleable;
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.io.File;
import java.io.IOException;

public class Player extends Toggleable {
    private static final String TAG = "Player";

    private final BehaviorSubject<Boolean> states = BehaviorSubject.createDefault(false);

    private final File file;
    private final VoiceRecorder.Callback callback;

    private MediaPlayer player;

    public Player(File file, VoiceRecorder.Callback callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    public Observable<Boolean> updates() {
        return states;
    }

    @Override
    public boolean isOn() {
        return states.getValue() != null && states.getValue();
    }

    @Override
    public Maybe<?> turnOn() {
        if (player != null) {
            return Maybe.empty();
        }

        // The state goes true before preparing, so subscribers can briefly see true even when
        // prepare then fails and sets it back.
        states.onNext(true);

        player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            player.setOnCompletionListener(mp -> {
                if (player == null) {
                    return;
                }

                states.onNext(false);
                player.release();
                player = null;
            });

            // Returning false makes MediaPlayer also call the completion listener, which then
            // releases the player and clears the field.
            player.setOnErrorListener((mediaPlayer, what, extra) -> {
                callback.onPlaybackError();
                states.onNext(false);
                return false;
            });

            player.prepare();
            player.start();
        } catch (IOException e) {
            // After an IOException the player field is still set, so later turnOn calls return at
            // once until turnOff releases it.
            states.onNext(false);
            Log.e(TAG, "prepare() failed");
        }

        // Completes empty in every case, so playback progress can only be followed through
        // updates().
        return Maybe.empty();
    }

    @Override
    public void turnOff() {
        if (player == null) {
            return;
        }

        states.onNext(false);
        player.release();
        player = null;
    }
}
