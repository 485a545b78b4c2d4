/*
 * Immutable base for events that pair a date-time interval with an optional value. The recursive
 * type parameters let the shared builder setters return the concrete builder and build the
 * concrete event type. Subclasses supply buildUpon, self and build. withStartTime and withEndTime
 * copy an event through its builder and change one boundary, leaving the original event as it was.
 */
package com.calravel.pma.feature.nowplaying.data.events;

import com.annimon.stream.Optional;
import com.google.common.base.MoreObjects;
import com.calravel.pra.common.DateTimeInterval;

import org.threeten.bp.LocalDateTime;

/**
 * Event with a value and the time interval when it is actual.
 * 
 *
 * @param <T> The value type of event.
 * @param <E> The instance type of event
 * @param <B> The builder type of event
 */
public abstract class Event<T, E extends Event<T, E, B>, B extends Event.Builder<T, E, B>> {

    private final DateTimeInterval interval;
    private final Optional<T> value;

    protected Event(B builder) {
        this.interval = builder.interval;
        this.value = builder.value;
    }

    public DateTimeInterval getInterval() {
        return interval;
    }

    /** The event may have no value */
    public Optional<T> getValue() {
        return this.value;
    }

    public LocalDateTime getStartTime() {
        return interval.getStart();
    }

    public LocalDateTime getEndTime() {
        return interval.getEnd();
    }

    /**
     * For example, an event from 10:00 to 11:00 given 10:30 yields a new event from 10:00 to 10:30
     * with the same value.
     */
    public E withEndTime(LocalDateTime newEndTime) {
        return buildUpon().end(newEndTime).build();
    }

    public E withStartTime(LocalDateTime newStartTime) {
        return buildUpon().start(newStartTime).build();
    }

    public abstract B buildUpon();

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("interval", interval)
                .add("value", value)
                .toString();
    }

    public static abstract class Builder<T, E extends Event<T, E, B>, B extends Builder<T, E, B>> {
        DateTimeInterval interval;
        Optional<T> value;

        public Builder() {
            // By default the interval is unbounded and the value is empty, so setting only
            // start(t) gives an interval from t to LocalDateTime.MAX.
            this.interval = new DateTimeInterval(LocalDateTime.MIN, LocalDateTime.MAX);
            this.value = Optional.empty();
        }

        public Builder(E event) {
            this.interval = event.getInterval();
            this.value = event.getValue();
        }

        public B interval(DateTimeInterval interval) {
            this.interval = interval;
            return self();
        }

        /**
         * Keeps the current end, and end keeps the current start, so the two can be called in
         * either order.
         */
        public B start(LocalDateTime start) {
            this.interval = new DateTimeInterval(start, interval.getEnd());
            return self();
        }

        public B end(LocalDateTime end) {
            this.interval = new DateTimeInterval(interval.getStart(), end);
            return self();
        }

        public B value(T value) {
            // A null value is stored as an empty Optional, while the Optional overload stores its
            // argument as given.
            this.value = Optional.ofNullable(value);
            return self();
        }

        public B value(Optional<T> value) {
            this.value = value;
            return self();
        }

        /**
         * Lets the shared setters return the subclass builder without a cast.
         */
        protected abstract B self();
        public abstract E build();
    }
}
