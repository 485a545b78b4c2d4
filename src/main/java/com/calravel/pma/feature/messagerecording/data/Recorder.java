/*
 * Records microphone audio to a fixed file with MediaRecorder and exposes each session as a
 * Computation held in a BehaviorSubject: running, then success with the file or failure with the
 * error, then back to idle. turnOn starts a session unless one is running and returns a Maybe that
 * resolves at the next success or failure, so turnOff or a recorder error is what completes it.
 * The config is read only in startRecorder, so setConfig takes effect at the next start. Whenever
 * turnOff finds a live recorder it ends by emitting idle and releasing it.
 */
package com.calravel.pma.feature.messagerecording.data;

import android.media.MediaRecorder;
import android.util.Log;

import com.calravel.pma.feature.messagerecording.data.util.Computation;
import com.calravel.pma.feature.messagerecording.data.util.Toggleable;
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.io.File;
import java.io.IOException;

public class Recorder extends Toggleable {
    private static final String TAG = "Recorder";

    private static final int BIT_RATE_128K = 128000;

    /**
     * Starts idle. isRunning on the current value drives both updates() and the guard in turnOn.
     */
    private final BehaviorSubject<Computation<?, File, ? extends Throwable>> state = BehaviorSubject.createDefault(Computation.idle());

    private final File file;
    private final VoiceRecorder.Callback callback;

    private MediaRecorder recorder;

    /**
     * Settings used until setConfig is called: the platform default format and encoder, 44100 Hz
     * and 128000 bits per second.
     */
    private RecorderConfig config = new RecorderConfig(
            MediaRecorder.OutputFormat.DEFAULT,
            MediaRecorder.AudioEncoder.DEFAULT,
            44100,
            BIT_RATE_128K
    );

    public Recorder(File file, VoiceRecorder.Callback callback) {
        this.file = file;
        this.callback = callback;
    }

    public RecorderConfig getConfig() {
        return config;
    }

    public void setConfig(RecorderConfig config) {
        this.config = config;
    }

    @Override
    public Observable<Boolean> updates() {
        // Reduces states to running or not and drops repeats. For example, running, success, idle
        // emits true then a single false.
        return getStates().map(Computation::isRunning).distinctUntilChanged();
    }

    @Override
    public boolean isOn() {
        return getState().isRunning();
    }

    @Override
    public Maybe<File> turnOn() {
        // Calling turnOn while a session is running does not restart it; it only returns a Maybe
        // for the ongoing session.
        if (!getState().isRunning()) {
            state.onNext(Computation.running());
            try {
                startRecorder();
            }
            catch (Exception e) {
                // Failure is emitted before the returned Maybe subscribes, but the BehaviorSubject
                // replays it, so that Maybe errors at once.
                state.onNext(Computation.failure(e));
                recorderRelease();
            }
        }

        return waitNextResults(state);
    }

    @Override
    public void turnOff() {
        // Does nothing if no recorder was started or an error already released it; the state is
        // then left unchanged.
        if (recorder == null) {
            return;
        }

        try {
            recorder.stop();
            state.onNext(Computation.success(file));
        }
        catch (IllegalStateException e) {
            // This clause is matched before the broader RuntimeException one. It only logs, so no
            // failure is emitted and a pending Maybe sees idle next and keeps waiting.
            Log.w(TAG, "stop called before start", e);
            // According to docs MediaRecorder.stop() may throw RuntimeException described as below:
            // * A RuntimeException may be thrown if the current recording session is not valid
            // * A RuntimeException will be thrown if stop() is called immediately after a prepare call.
        }
        catch (RuntimeException e) {
            Log.w(TAG, "stop failed. clean output", e);
            // A failure completes a pending Maybe with this error, and the callback is told as
            // well.
            state.onNext(Computation.failure(e));
            callback.onCaptureError();
        }

        // Idle follows success or failure so that the next turnOn passes its guard. updates()
        // still emits false only once.
        state.onNext(Computation.idle());

        recorderRelease();
    }

    private Observable<Computation<?, File, ? extends Throwable>> getStates() {
        return state;
    }

    private Computation<?, File, ?> getState() {
        return state.getValue();
    }

    private void startRecorder() throws IOException {
        recorder = new MediaRecorder();
        setupRecorderConfig(recorder, config, file.getPath());

        // An asynchronous error releases the recorder before emitting failure, so a later turnOff
        // finds the field null and emits nothing.
        recorder.setOnErrorListener((mediaRecorder, what, extra) -> {
            recorderRelease();
            state.onNext(Computation.failure(error(what, extra)));
        });

        // prepare must come after all the setters in setupRecorderConfig and before start.
        recorder.prepare();
        recorder.start();
    }

    private void recorderRelease() {
        if (recorder == null) {
            return;
        }

        // The listener is detached first so no error callback arrives while the recorder is being
        // torn down.
        recorder.setOnErrorListener(null);
        recorder.reset();
        recorder.release();
        recorder = null;
    }

    private static RecorderException error(int what, int extra) {
        return new RecorderException(what, extra);
    }

    /**
     * Running states are filtered out and idle states map to an empty inner stream, so the Maybe
     * takes the data of the first success or the error of the first failure. A subscriber that
     * finds the state idle waits for the next session. The subject never completes, so the Maybe
     * ends only on success or failure.
     */
    private static <T> Maybe<T> waitNextResults(BehaviorSubject<? extends Computation<?, T, ? extends Throwable>> subject) {
        return Maybe.fromObservable(subject
                .filter(Computation::isNotRunning)
                .flatMap(it -> it.isIdle() ? Observable.empty()
                             : it.isFailed() ? Observable.error(it.getError())
                                  : it.isSuccess() ? Observable.just(it.getData())
                                      : Observable.error(UnsupportedOperationException::new))
        );
    }

    private static void setupRecorderConfig(MediaRecorder recorder, RecorderConfig config, String outputFile) {
        // these calls configure MediaRecorder to record audio from the mic into the configured format
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(config.getOutputFormat());

        // setOutputFile and setAudioEncoder are accepted only after setOutputFormat, which in turn
        // must follow setAudioSource.
        recorder.setOutputFile(outputFile);

        recorder.setAudioEncoder(config.getAudioEncoder());
        recorder.setAudioSamplingRate(config.getSampleRate());
        recorder.setAudioEncodingBitRate(config.getBitRate());
    }

}
