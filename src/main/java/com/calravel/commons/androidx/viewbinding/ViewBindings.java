/*
 * Gives the generated inflate methods of view bindings three functional shapes and calls them with
 * a LayoutInflater taken from a context or from a parent view's context.
 */
package com.calravel.commons.androidx.viewbinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public class ViewBindings {
    @FunctionalInterface
    public interface InflateFunction3<T extends ViewBinding> {
        T apply(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent);
    }

    @FunctionalInterface
    public interface InflateFunction2<T extends ViewBinding> {
        T apply(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent);
    }

    @FunctionalInterface
    public interface InflateFunction1<T extends ViewBinding> {
        T apply(@NonNull LayoutInflater inflater);
    }

    /**
     * Whether the result is attached depends on function itself; this overload only supplies the
     * inflater and the parent.
     */
    public static <T extends ViewBinding> T attach(ViewGroup view, InflateFunction2<T> function) {
        return function.apply(LayoutInflater.from(view.getContext()), view);
    }

    public static <T extends ViewBinding> T inflate(Context context, InflateFunction1<T> function) {
        return function.apply(LayoutInflater.from(context));
    }

    /**
     * With attachToParent false the parent only lends layout parameters, and the caller must add
     * the binding root itself.
     */
    public static <T extends ViewBinding> T bind(ViewGroup view, InflateFunction3<T> function) {
        return function.apply(LayoutInflater.from(view.getContext()), view, false);
    }

    /**
     * Passes true, so the inflated root is added to view as part of inflation.
     */
    public static <T extends ViewBinding> T attach(ViewGroup view, InflateFunction3<T> function) {
        return function.apply(LayoutInflater.from(view.getContext()), view, true);
    }
}
