package com.calravel.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;

import com.calravel.R;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.time.Duration;

import org.robolectric.Robolectric;

/** The video player screen that the app started, its video started as the listener does: the cover's play icon. */
public final class VideoPlayer {
    private VideoPlayer() {
    }

    /**
     * Builds the screen from {@code started}, taps the play icon and gives the screen once the player of its video
     * view plays the screen's video. The stand-in's videos are short WAVs, which Robolectric's audio track plays
     * through at once: the player has played it when it is playing or has reached its end.
     */
    public static VideoPlayerActivity plays(Intent started) throws InterruptedException {
        final VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        video.findViewById(R.id.playIcon).performClick();
        final ViewGroup out = video.findViewById(R.id.videoView);
        final Player player = AppRun.waitFor(() -> {
            for (int i = 0; i < out.getChildCount(); i++) {
                Player p = out.getChildAt(i) instanceof PlayerView ? ((PlayerView) out.getChildAt(i)).getPlayer() : null;
                if (p != null && (p.isPlaying() || p.getPlaybackState() == Player.STATE_ENDED)) {
                    return p;
                }
            }
            return null;
        }, Duration.ofSeconds(20));
        assertNotNull("the video view's player plays the video", player);
        assertEquals(video.getArguments().getVideoPath(), player.getCurrentMediaItem().localConfiguration.uri.toString());
        return video;
    }
}
