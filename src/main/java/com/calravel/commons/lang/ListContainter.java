package com.calravel.commons.lang;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds a list of items, each once, in the order they were added. The list may be changed while
 * it is iterated (e.g. a listener that removes itself while handling an event).
 */
public class ListContainter<T> {

    protected final List<T> list = new CopyOnWriteArrayList<>();

    public void add(T item) {
        if (item != null && !list.contains(item)) {
            list.add(item);
        }
    }

    public void remove(T item) {
        list.remove(item);
    }
}
