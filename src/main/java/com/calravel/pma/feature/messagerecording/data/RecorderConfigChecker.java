/*
 * Looks for a recorder configuration that works on the device by making short test recordings with
 * candidate configs in priority order. Each test builds a fresh Recorder writing to the same file,
 * arranges through Toggleable.setupOffTimer for it to be turned off after RECORD_DURATION, and
 * converts its Maybe to a Single. InputTester.run receives the ordered candidates and this test
 * function, and the first component of the pair it yields is returned as the chosen config.
 */
package com.calravel.pma.feature.messagerecording.data;

import android.util.Log;

import com.calravel.pma.feature.messagerecording.data.util.InputTester;
import com.calravel.pma.feature.messagerecording.data.util.Toggleable;
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import kotlin.Pair;

class RecorderConfigChecker {
  private static final String TAG = "RecorderConfigChecker";

  private static final long RECORD_DURATION = 500;

  /**
   * Candidates in order of preference. Each uses the same field order as Recorder's default
   * config: output format, audio encoder, sample rate, bit rate.
   */
  private static final RecorderConfig[] CONFIGS_PRIORITY_DEFAULT = {
          new RecorderConfig(
                  4,
                  2,
                  44100,
                  128000
          ),
          new RecorderConfig(
                  5,
                  2,
                  44100,
                  128000
          ),
          new RecorderConfig(
                  3,
                  2,
                  16000,
                  128000
          ),
          new RecorderConfig(
                  2,
                  2,
                  16000,
                  128000
          ),
          new RecorderConfig(
                  1,
                  2,
                  8000,
                  128000
          ),
          new RecorderConfig(
                  0,
                  0,
                  44100,
                  128000
          ),
  };

  private final File file;

  public RecorderConfigChecker(File file) {
    this.file = file;
  }

  public Single<RecorderConfig> run() {
    return InputTester.run(
            Observable.fromArray(CONFIGS_PRIORITY_DEFAULT),
            this::test
            ).map(Pair::component1);
  }

  private Single<File> test(RecorderConfig config) {
    Log.i(TAG, "Check config:" + config);
    // The callbacks do nothing; a failed test reaches the checker as the Single's error instead.
    final Recorder recorder = new Recorder(file, new VoiceRecorder.Callback() {
      @Override
      public void onCaptureError() {}

      @Override
      public void onPlaybackError() {}
    });
    recorder.setConfig(config);
    Toggleable.setupOffTimer(recorder, RECORD_DURATION);
    // turnOn starts recording as soon as test is called, not when the Single is subscribed. A
    // success emits the recorded file and a failure becomes the error.
    return recorder.turnOn().toSingle();
  }

  /**
   * Builds every pair with xs as the outer loop. For example, xs {a, b} and ys {1, 2} give
   * [f(a,1), f(a,2), f(b,1), f(b,2)], a list of xs.length * ys.length items.
   */
  public static <X, Y, P> List<P> cartesianProduct(X[] xs, Y[] ys, BiFunction<? super X, Y, P> combinator) {
    final List<P> resultList = new ArrayList<>(xs.length * ys.length);
    for (X x : xs) {
      for (Y y : ys) {
        resultList.add(combinator.apply(x, y));
      }
    }
    return resultList;
  }
}
