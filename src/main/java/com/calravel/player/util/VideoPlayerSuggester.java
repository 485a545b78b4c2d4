/*
 * Picks a player implementation for a video URL by testing the constants in declaration order:
 * YouTube URLs first, then Vimeo player URLs, then a catch-all that accepts any URL and builds the
 * ExoPlayer video player.
 */
package com.calravel.player.util;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.annimon.stream.function.Supplier;
import com.calravel.player.SbtPlayer;
import com.calravel.player.local.SbtPlayerExoVideo;
import com.calravel.player.local.SbtPlayerVimeo;
import com.calravel.player.local.SbtPlayerYoutubeIframe;

public enum VideoPlayerSuggester {

    YOUTUBE(Youtube::isYoutubeUrl, SbtPlayerYoutubeIframe::new),
    VIMEO(Vimeo::isVimeoPlayerUrl, SbtPlayerVimeo::new),
    DEFAULT(s-> true, SbtPlayerExoVideo::new),
    ;

    private final Predicate<String> validator;
    private final Supplier<SbtPlayer> provider;

    VideoPlayerSuggester(Predicate<String> validator, Supplier<SbtPlayer> provider) {
        this.validator = validator;
        this.provider = provider;
    }

    public boolean canPlay(String vdoUrl) {
        return validator.test(vdoUrl);
    }

    /**
     * Because DEFAULT accepts every URL, a match is always found, and a new constant must be
     * declared before DEFAULT to be reachable. Each call creates a fresh player.
     */
    public static SbtPlayer resolve(String vdoUrl) {
        return Stream.of(values())
                .filter(sbtVideoPlayer -> sbtVideoPlayer.canPlay(vdoUrl))
                .findFirst()
                .orElse(DEFAULT)
                .provider.get();
    }

}
