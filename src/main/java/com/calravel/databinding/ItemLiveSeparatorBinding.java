/*
 * Binds a layout that has no ids to resolve and holds only its root view, of any type. The inflate
 * overloads create the view and pass it to bind, which checks for null and wraps it.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

/**
 * ViewBinding wrapper for {@code item_live_separator.xml}.
 *
 * {@link #getRoot()} returns the view that was passed to {@link #bind(View)}.
 */
public final class ItemLiveSeparatorBinding implements ViewBinding {
    @NonNull private final View rootView;

    private ItemLiveSeparatorBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLiveSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveSeparatorBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params and attaching is done by addView, so attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_live_separator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveSeparatorBinding bind(@NonNull View rootView) {
        // The explicit check gives a NullPointerException naming rootView, even though the
        // parameter is annotated non-null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No cast is applied, so any View can be bound.
        return new ItemLiveSeparatorBinding(rootView);
    }
}
