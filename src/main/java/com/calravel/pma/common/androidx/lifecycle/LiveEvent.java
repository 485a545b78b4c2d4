/*
 * Wraps each caller's observer so that it gets a value only if setValue ran after the observer was
 * added and the value has not yet reached it. setValue raises a pending flag on every wrapper
 * before LiveData dispatches, and each wrapper clears its flag when it passes a value on, so
 * LiveData's replay of the latest value to a new or reactivated observer is dropped. The wrappers
 * list maps callers' observers to their wrappers, for duplicate checks and removal. All calls are
 * main-thread only.
 */
package com.calravel.pma.common.androidx.lifecycle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveData for one-off events (e.g. navigation): each observer gets each value once, and a value
 * set before an observer came is not given to it again later (e.g. after a configuration change).
 */
public class LiveEvent<T> extends MutableLiveData<T> {

    private final List<ObserverWrapper<? super T>> wrappers = new ArrayList<>();

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // An observer that is already wrapped is ignored, even under another owner, so it is never
        // called twice for one value.
        if (find(observer) != null) {
            return;
        }
        ObserverWrapper<? super T> wrapper = new ObserverWrapper<>(observer);
        wrappers.add(wrapper);
        super.observe(owner, wrapper);
    }

    @MainThread
    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        if (find(observer) != null) {
            return;
        }
        ObserverWrapper<? super T> wrapper = new ObserverWrapper<>(observer);
        wrappers.add(wrapper);
        super.observeForever(wrapper);
    }

    @MainThread
    @Override
    @SuppressWarnings("unchecked")
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // Takes either the caller's observer or its wrapper, since LiveData itself removes the
        // wrapper it was given, e.g. when the owner is destroyed.
        ObserverWrapper<? super T> wrapper = observer instanceof ObserverWrapper
                ? (ObserverWrapper<? super T>) observer
                : find(observer);
        if (wrapper != null) {
            wrappers.remove(wrapper);
            super.removeObserver(wrapper);
        }
    }

    @MainThread
    @Override
    public void setValue(T value) {
        for (ObserverWrapper<? super T> wrapper : wrappers) {
            // Flags are set before dispatch; inactive observers keep theirs and get the value once
            // they become active.
            wrapper.pending = true;
        }
        super.setValue(value);
    }

    private ObserverWrapper<? super T> find(Observer<? super T> observer) {
        for (ObserverWrapper<? super T> wrapper : wrappers) {
            // Compared by identity, not equals.
            if (wrapper.observer == observer) {
                return wrapper;
            }
        }
        return null;
    }

    private static final class ObserverWrapper<T> implements Observer<T> {
        final Observer<T> observer;
        boolean pending;

        ObserverWrapper(Observer<T> observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged(T value) {
            if (pending) {
                pending = false;
                observer.onChanged(value);
            }
        }
    }
}
