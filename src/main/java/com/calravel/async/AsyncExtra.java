package com.calravel.async;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.calravel.App;
import com.calravel.commons.android.app.RequestException;
import com.calravel.commons.android.app.RequestListener;
import com.calravel.commons.android.app.RequestTask;
import com.calravel.commons.func.Consumer;
import com.calravel.model.Model;

/**
 * Data of a list item that is loaded from the model in the background, kept with the item
 * (e.g. as its extra) so that it outlives the views that show it.
 * The view that shows the item binds itself as the consumer with {@link #refresh}; it gets
 * the data when the request completes.
 *
 * @param <T> the data type
 * @param <C> the consumer (the view) that shows the data
 */
public abstract class AsyncExtra<T, C extends Consumer<T>> implements RequestListener<T> {

    /** The loaded data, or null while it is not loaded. */
    @Nullable
    public T data;

    @Nullable
    private C consumer;

    private boolean requesting;

    /**
     * @return true when the data is loaded; otherwise starts loading it (once at a time)
     * and returns false
     */
    public boolean requestData() {
        if (data != null) {
            return true;
        }
        if (!requesting) {
            requesting = true;
            new RequestTask<T>() {
                @Override
                protected T loadDataFromNetwork() throws Exception {
                    return performRequest(App.ctx().model());
                }
            }.execute(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return false;
    }

    /** Loads the data; runs on a worker thread. */
    protected abstract T performRequest(Model model) throws Exception;

    @Override
    public void onRequestSuccess(T result) {
        requesting = false;
        data = result;
        if (result != null && consumer != null) {
            consumer.accept(result);
        }
    }

    @Override
    public void onRequestFailure(RequestException e) {
        requesting = false;
    }

    /**
     * Binds the consumer to the new extra, and unbinds it from the old one it showed before,
     * so that a late result of the old request does not reach it.
     *
     * @return the new extra
     */
    public static <T, C extends Consumer<T>, E extends AsyncExtra<T, C>> E refresh(@Nullable E old, E fresh, C consumer) {
        // through the class: a private field is not a member of the type variable E
        final AsyncExtra<T, C> previous = old;
        final AsyncExtra<T, C> next = fresh;
        if (previous != null && previous != next && previous.consumer == consumer) {
            previous.consumer = null;
        }
        next.consumer = consumer;
        return fresh;
    }
}
