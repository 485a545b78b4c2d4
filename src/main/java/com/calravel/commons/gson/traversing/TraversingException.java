/*
 * Exception raised by Traversing that records the path where a step failed and the key or index
 * being applied.
 */
package com.calravel.commons.gson.traversing;

import com.annimon.stream.Optional;

public class TraversingException extends Exception {
    private final String mPath;
    private final Object mSource;

    TraversingException(Throwable cause, String path, Object source) {
        super(msg(path, source), cause);
        mPath = path;
        mSource = source;
    }

    public String getPath() {
        return mPath;
    }

    public Object getSource() {
        return mSource;
    }

    /**
     * With path $.a, a null source gives Error getting "$.a", 2 gives Applying array operator [2]
     * on "$.a", and "b" gives No such element "b" at "$.a".
     */
    private static String msg(String path, Object source) {
        return Optional.ofNullable(source).map(TraversingException::msgSource).orElse("Error getting ") + "\"" + path + "\"";
    }

    private static String msgSource(Object element) {
        if (element instanceof Integer) {
            return "Applying array operator [" + element + "] on ";
        } else {
            return "No such element \"" + element + "\" at ";
        }
    }
}
