/*
 * Marks a reload trigger that never carries a value, since its type is Void. Outside this package
 * it can only be made through the factories or buildUpon. empty() spans LocalDateTime.MIN to MAX,
 * and atTime(t) spans from t to MAX.
 */
package com.calravel.pma.feature.nowplaying.data.events;

import org.threeten.bp.LocalDateTime;

/**
 * Marks the trigger that reloads data.
 * Event value always absent.
 */
public class ReloadEvent extends Event<Void, ReloadEvent, ReloadEvent.Builder> {

    ReloadEvent(Builder builder) {
        super(builder);
    }

    @Override
    public Builder buildUpon() {
        return new Builder(this);
    }

    public static ReloadEvent empty() {
        return new Builder().build();
    }

    public static ReloadEvent atTime(LocalDateTime t) {
        return new Builder().start(t).build();
    }

    public static class Builder extends Event.Builder<Void, ReloadEvent, Builder> {

        /**
         * Package-private, unlike the SongEvent builder, so other packages cannot start a new
         * builder directly.
         */
        Builder() {
        }

        Builder(ReloadEvent event) {
            super(event);
        }

        @Override
        public ReloadEvent build() {
            return new ReloadEvent(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
