/*
 * An in-memory list store whose writes are serialized on a private lock, plus shared static stores
 * in Daos. Reads (stream, getAsList, get) take no lock and see whichever list data refers to at
 * that moment. update and delete(Predicate) replace that list with a fresh copy, while insert and
 * delete(int) change it in place. Ids are list positions, so removing an item shifts the id of
 * every later item down by one.
 */
package com.calravel.refactoring.persistence.mem;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.calravel.commons.collect.Maps;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryStorage<T> {
    /**
     * volatile makes a replaced list visible to readers that take no lock.
     */
    private volatile ArrayList<T> data = new ArrayList<>(50);
    private final Object lock = new Object();

    public Stream<T> stream() {
        return Stream.of(data);
    }

    public List<T> getAsList() {
        // A read-only view of the current list, not a copy: in-place inserts and removals show
        // through it, but a later replacement of data does not.
        return Collections.unmodifiableList(data);
    }

    public void insert(T t) {
        synchronized (lock) {
            data.add(t);
        }
    }

    public Optional<T> get(int id) {
        return isInBound(id) ? Optional.of(data.get(id)) : Optional.empty();
    }

    /**
     * Replaces the stored items with the result of the given transformation.
     */
    public void update(Function<Stream<T>, Stream<T>> selectApplyingUpdate) {
        synchronized (lock) {
            // The function gets a stream over the current items, and its output becomes the whole
            // new content, so anything it leaves out is dropped.
            Stream<T> updated = selectApplyingUpdate.apply(stream());
            setAsList(updated.toList());
        }
    }

    public void delete(int id) {
        synchronized (lock) {
            if (isInBound(id)) {
                data.remove(id);
            }
        }
    }

    public void delete(Predicate<? super T> itemsCondition) {
        // Works through update, so matching items are removed by rebuilding the list rather than
        // in place.
        update(data -> data.filterNot(itemsCondition));
    }

    public void setAsList(List<T> list) {
        synchronized (lock) {
            this.data = new ArrayList<>(list);
        }
    }

    /**
     * True only when every index lies in 0..size-1. Called with no indexes, it returns true.
     */
    private boolean isInBound(int... indexes) {
        for (int id : indexes) {
            if (id < 0 || id >= data.size()) {
                return false;
            }
        }
        return true;
    }

    public static class Daos {
        public static final MemoryStorage<Program> programs = new MemoryStorage<>();

        public static final Map<Integer, Date> programViewDate = new HashMap<>();

        /*
        * station id -> {
        *   day -> schedules of that day
        * }
        */
        private static final Map<Integer, Map<Date, MemoryStorage<Schedule>>> schedules =
                Maps.hashMapGen(i -> Maps.hashMapGen(__ -> new MemoryStorage<>()));
        public static MemoryStorage<Schedule> liveSchedule(int stationId, Date date) {
            return schedules.get(stationId).get(UKt.truncatedToDays(date));
        }
    }
}
