/*
 * Read-only iterator over an array, front to back, without copying it.
 */
package com.calravel.commons.lang;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator<T> implements Iterator<T> {
    private int mIndex;
    private final T[] mData;

    public ArrayIterator(T[] data) {
        mData = data;
    }

    @Override
    public boolean hasNext() {
        return mIndex < mData.length;
    }

    @Override
    public T next() {
        if (!hasNext())
            throw new NoSuchElementException("No more elements");
        // mIndex starts at 0 and is advanced after the read, so it always names the next element
        // to return.
        return mData[mIndex++];
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Can't remove element from tuple");
    }
}
