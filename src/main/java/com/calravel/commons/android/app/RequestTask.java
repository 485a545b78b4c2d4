/*
 * Runs a load on a background thread through AsyncTask and hands the outcome to a listener on the
 * main thread. The caller passes a RequestListener to one of the execute overloads. doInBackground
 * tries readFromCache first, then falls back to loadDataFromNetwork, and stores fresh data through
 * writeToCache. It wraps either the data or the thrown exception in a ResultContainer, which
 * onPostExecute routes to onRequestSuccess or onRequestFailure.
 */
package com.calravel.commons.android.app;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public abstract class RequestTask<T> extends AsyncTask<Void, Void, ResultContainer<T>>{
    private RequestListener<T> mListener;

    public void execute(RequestListener<T> listener) {
        mListener = listener;
        execute();
    }

    public void execute(Executor exec, RequestListener<T> listener) {
        mListener = listener;
        executeOnExecutor(exec);
    }

    @Override
    protected final ResultContainer<T> doInBackground(Void... arg) {
        ResultContainer<T> result = null;
        try {
            T cached = readFromCache();
            T data = cached;
            // A null return from loadDataFromNetwork is still passed to writeToCache and reported
            // as a success with null data.
            if (cached == null) {
                data = loadDataFromNetwork();
            }
            // only freshly loaded data goes to the cache
            if (cached == null) {
                writeToCache(data);
            }
            result = new ResultContainer<T>(data, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ResultContainer<T>(null, ex);
        }
        return result;
    }

    @Override
    protected void onPostExecute(ResultContainer<T> result) {
        RequestListener<T> listener = mListener;
        if (listener == null)
            return;

        if (result.isFailure()) {
            listener.onRequestFailure(result.e);
        } else {
            listener.onRequestSuccess(result.data);
        }
        // The listener is cleared after dispatch, as in onCancelled, so the finished task holds no
        // reference to it.
        mListener = null;
    }

    @Override
    protected void onCancelled() {
        mListener = null;
    }

    protected abstract T loadDataFromNetwork() throws Exception;

    /** @return cached result, or null if not available */
    protected T readFromCache() {
        return null;
    }

    protected void writeToCache(T data) {
    }

}
