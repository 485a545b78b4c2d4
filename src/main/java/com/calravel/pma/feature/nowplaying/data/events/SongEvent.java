/*
 * Concrete event whose optional value is the SongInfo that played during its interval. Its Builder
 * is public, so callers set the interval and song before building, and buildUpon copies an
 * existing event for edits.
 */
package com.calravel.pma.feature.nowplaying.data.events;

import com.calravel.pma.feature.nowplaying.data.SongInfo;

/**
 * Event that represents a time interval during which a song was playing.
 */
public class SongEvent extends Event<SongInfo, SongEvent, SongEvent.Builder> {

    /**
     * Package-private, so code outside the package builds instances through Builder.
     */
    SongEvent(Builder builder) {
        super(builder);
    }

    @Override
    public Builder buildUpon() {
        return new Builder(this);
    }


    public static class Builder extends Event.Builder<SongInfo, SongEvent, Builder> {

        /**
         * A builder left without start or end builds an event spanning LocalDateTime.MIN to MAX.
         */
        public Builder() {
            super();
        }

        public Builder(SongEvent songEvent) {
            super(songEvent);
        }

        @Override
        public SongEvent build() {
            return new SongEvent(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
