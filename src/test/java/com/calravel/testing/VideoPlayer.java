package com.calravel.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.calravel.R;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.time.Duration;

import org.robolectric.Robolectric;

/** The video player screen that the app started, its video started as the listener does: the cover's play icon. */
public final class VideoPlayer {
    private VideoPlayer() {
    }

    /**
     * Builds the screen from the intent of the video player that the app started next (other screens started before
     * it are passed over), taps the play icon and gives the screen once the player of its video view plays the
     * screen's video. The stand-in's videos are short WAVs (sound only), which Robolectric's audio track plays through
     * at once: the player has played it when its sound track is selected (a format without a decoder here, such as
     * MP3, is not, and the player's clock runs alone) and it is playing or has reached its end.
     */
    public static VideoPlayerActivity plays() throws InterruptedException {
        // started() drops the activities started before the player, so they are gone for later
        // calls.
        final VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class,
                AppRun.started(VideoPlayerActivity.class)).setup().get();
        video.findViewById(R.id.playIcon).performClick();
        final ViewGroup out = video.findViewById(R.id.videoView);
        final Player player = AppRun.waitFor(() -> {
            for (int i = 0; i < out.getChildCount(); i++) {
                // Only PlayerView children that already have a player are checked.
                Player p = out.getChildAt(i) instanceof PlayerView ? ((PlayerView) out.getChildAt(i)).getPlayer() : null;
                if (p != null && p.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_AUDIO)
                        && (p.isPlaying() || p.getPlaybackState() == Player.STATE_ENDED)) {
                    return p;
                }
            }
            return null;
        }, Duration.ofSeconds(20));
        // waitFor gives null after 20 seconds without a playing player.
        assertNotNull("the video view's player plays the video", player);
        assertEquals(video.getArguments().getVideoPath(), player.getCurrentMediaItem().localConfiguration.uri.toString());
        return video;
    }
}
