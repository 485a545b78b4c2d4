/*
 * Holds the outcome of a RequestTask: the data, or the given exception wrapped in
 * RequestException, with failure decided solely by e being non-null.
 */
package com.calravel.commons.android.app;

public class ResultContainer<T> {

    public final T data;
    public final RequestException e;

    public ResultContainer(T data, Exception ex) {
        this.data = data;
        this.e = ex == null ? null : new RequestException(ex);
    }

    public boolean isSuccess() {
        return !isFailure();
    }

    public boolean isFailure() {
        return e != null;
    }
}
