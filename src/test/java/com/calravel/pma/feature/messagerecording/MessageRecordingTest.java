/*
 * Runs the voice message screen from the main menu against Microphone, a MediaRecorder shadow that
 * tracks start and stop in static fields and writes a fixed 2048-byte file on each stop. The first
 * test waits for the screen's initial test recording and taps the record control twice. It then
 * checks the chooser, the e-mail intent and that the attachment is the last recorded file, served
 * by the app's file provider. The second test picks a video file that does not exist and waits for
 * the compression progress dialog to close.
 */
package com.calravel.pma.feature.messagerecording;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;

import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The voice message screen, opened from the app's menu: a message is recorded and sent by e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MessageRecordingTest.Microphone.class)
public class MessageRecordingTest {

    @Test
    public void aRecordedMessageIsSentByEmailWithTheRecordingAttached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = AppRun.startToMainScreen().get();
        // The permission is granted before the screen opens, because the screen starts recording
        // right away.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MessageRecordingFragment screen = MainMenu.open(main, R.string.message_recording_menu_title,
                MessageRecordingFragment.class);
        // the screen first tries the recorder's settings with a short test recording
        AppRun.waitFor(() -> Microphone.recorded.stream().anyMatch(p -> p.endsWith(".test")) ? true : null,
                Duration.ofSeconds(10));
        View root = screen.requireView();
        View send = root.findViewById(R.id.send);
        // After the test recording the list holds exactly one path and send stays disabled, since
        // no message has been recorded yet.
        AppRun.waitFor(() -> Microphone.recorded.size() == 1 && !send.isEnabled() ? true : null, Duration.ofSeconds(5));

        // The same view starts and then stops recording: the first tap reaches Microphone.start,
        // and the second reaches stop, which writes the file, after which send becomes enabled.
        root.findViewById(R.id.top).performClick();
        AppRun.waitFor(() -> Microphone.recording ? true : null, Duration.ofSeconds(5));
        assertTrue(Microphone.recording);
        assertFalse(send.isEnabled());
        root.findViewById(R.id.top).performClick();
        AppRun.waitFor(() -> send.isEnabled() ? true : null, Duration.ofSeconds(5));
        send.performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the e-mail intent in EXTRA_INTENT; the typed getParcelableExtra
        // overload used here needs API 33 at runtime.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {app.getString(R.string.message_recording_publish_email)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.message_recording_screen_text), email.getStringExtra(Intent.EXTRA_TEXT));
        Uri attachment = email.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(app.getPackageName() + ".fileprovider", attachment.getAuthority());
        // The attachment must be the newest recording, the message rather than the earlier .test
        // file; its size equals SOUND's 2048 bytes because stop writes exactly that array.
        String recording = Microphone.recorded.get(Microphone.recorded.size() - 1);
        assertEquals(new File(recording).getName(), attachment.getLastPathSegment());
        assertEquals(Microphone.SOUND.length, new File(recording).length());
    }

    /** A picked video that can't be read fails to compress: its progress, which can't be cancelled, goes away. */
    @Test
    public void aPickedVideoThatFailsToCompressLeavesNoProgressShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = AppRun.startToMainScreen().get();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MessageRecordingFragment screen = MainMenu.open(main, R.string.message_recording_menu_title,
                MessageRecordingFragment.class);
        // Resetting first makes getLatestDialog refer only to dialogs shown after the video is
        // picked.
        ShadowDialog.reset();
        screen.requireView().findViewById(R.id.open_video_from_gallery).performClick();
        IntentForResult pick = AppRun.waitFor(() -> shadowOf(main).getNextStartedActivityForResult(),
                Duration.ofSeconds(5));
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The result points at a file in the app's files directory that this test never creates,
        // so reading it fails.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "missing.mp4"))));

        // This waits until the latest dialog is a ProgressDialog that is no longer showing; if
        // that does not happen within 10 seconds, waitFor returns null and the assertion fails.
        assertNotNull("the compression's progress is hidden", AppRun.waitFor(() ->
                ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()
                        ? true : null, Duration.ofSeconds(10)));
    }

    /** The device's microphone: Robolectric's recorder, which also writes the output file as a device does. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Only its length matters to the tests: each stopped recording writes these 2048 bytes.
         */
        static final byte[] SOUND = new byte[2048];
        /**
         * The list is copy-on-write and the flag volatile because the recorder may be started and
         * stopped off the test thread while the test polls these fields.
         */
        static final List<String> recorded = new CopyOnWriteArrayList<>();
        static volatile boolean recording;

        @Override
        @Implementation
        protected void start() {
            // super runs first, so if it throws, the flag stays unchanged.
            super.start();
            recording = true;
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            recording = false;
            // getOutputPath is the path the app set with setOutputFile; an IOException is rethrown
            // unchecked because stop cannot declare it.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(SOUND);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // The path is listed only after the file is fully written, so a polling test never
            // sees a listed path whose file is still empty.
            recorded.add(getOutputPath());
        }
    }
}
