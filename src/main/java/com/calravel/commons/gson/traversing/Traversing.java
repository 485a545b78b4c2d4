/*
 * Walks nested maps and lists, such as parsed JSON, and tracks a path like $.items[2].name for
 * error messages. Each get casts the current value through an Exceptional. A failed step yields a
 * FakeTraversing that holds the error and returns itself from later gets, so the first failure
 * reaches the final as* call with its path and element.
 */
package com.calravel.commons.gson.traversing;

import com.annimon.stream.Exceptional;

import java.util.List;
import java.util.Map;

public class Traversing {
    private final Object mObject;
    private final String mPath;

    Traversing(Object o, String path) {
        mObject = o;
        mPath = path;
    }

    public static Traversing of(Object o) {
        return new Traversing(o, "$");
    }

    public Traversing get(String key) {
        // If the value is not a Map, recover swaps in a FakeTraversing, so of(list).get("a") ends
        // in No such element "a" at "$". An absent key instead gives a Traversing over null.
        return asMap()
                .map(m -> {
                    Object obj = m.get(key);
                    String newPath = mPath + "." + key;
                    return new Traversing(obj, newPath);
                })
                .recover(error -> fakeTraversing(error, key))
                .get();
    }

    /**
     * An out-of-range index also fails inside map and is reported as Applying array operator [5]
     * on the current path.
     */
    public Traversing get(int idx) {
        return asList()
                .map(list -> {
                    Object obj = list.get(idx);
                    String newPath = mPath + "[" + idx + "]";
                    return new Traversing(obj, newPath);
                })
                .recover(error -> fakeTraversing(error, idx))
                .get();
    }

    /**
     * Casts are unchecked: Map and List are checked only by raw type, and a null value casts
     * successfully.
     */
    public Exceptional<Number> asNumber() {
        return Exceptional.of(() -> (Number)mObject)
                .recoverWith(this::error);
    }

    public Exceptional<String> asString() {
        return Exceptional.of(() -> (String)mObject)
                .recoverWith(this::error);
    }

    public Exceptional<Map<String, Object>> asMap() {
        return Exceptional.of(() -> (Map<String, Object>)mObject)
                .recoverWith(this::error);
    }

    public Exceptional<List<Object>> asList() {
        return Exceptional.of(() -> (List<Object>)mObject)
                .recoverWith(this::error);
    }

    protected <T> Exceptional<T> error(Throwable error) {
        return Exceptional.of(createError(error, null));
    }

    private Traversing fakeTraversing(Throwable error, Object element) {
        return new FakeTraversing(createError(error, element));
    }

    /**
     * unpack takes the cause of an error already wrapped by an as* call, so the chain stays one
     * level deep and carries this step's element.
     */
    private TraversingException createError(Throwable error, Object element) {
        return new TraversingException(unpack(error), mPath, element);
    }

    private static Throwable unpack(Throwable error) {
        if (error instanceof TraversingException) {
            return error.getCause();
        } else {
            return error;
        }
    }

    private static class FakeTraversing extends Traversing {
        private final TraversingException mError;

        FakeTraversing(TraversingException error) {
            super(null, null);
            mError = error;
        }

        @Override
        public Exceptional<Number> asNumber() {
            return error();
        }

        @Override
        public Exceptional<String> asString() {
            return error();
        }

        @Override
        public Exceptional<Map<String, Object>> asMap() {
            return error();
        }

        @Override
        public Exceptional<List<Object>> asList() {
            return error();
        }

        private <T> Exceptional<T> error() {
            return Exceptional.of(mError);
        }

        @Override
        public Traversing get(int idx) {
            return this;
        }

        @Override
        public Traversing get(String key) {
            return this;
        }
    }
}
