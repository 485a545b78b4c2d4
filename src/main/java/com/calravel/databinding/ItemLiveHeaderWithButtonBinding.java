/*
 * Binds a layout rooted at a FrameLayout that holds one required TextView child with id button.
 * The inflate overloads create the view tree and pass it to bind, which looks up the child and
 * fails fast when it is absent.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * ViewBinding wrapper for {@code item_live_header_with_button.xml}.
 *
 * Provides access to the button view with the id {@code button}.
 */
public final class ItemLiveHeaderWithButtonBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final TextView button;

    private ItemLiveHeaderWithButtonBinding(@NonNull FrameLayout rootView, @NonNull TextView button) {
        this.rootView = rootView;
        this.button = button;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLiveHeaderWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveHeaderWithButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent only supplies layout params here and attaching is done separately below, so a
        // true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_live_header_with_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveHeaderWithButtonBinding bind(@NonNull View rootView) {
        // Returns null rather than throwing when no view below rootView carries the id.
        TextView button = ViewBindings.findChildViewById(rootView, R.id.button);
        if (button == null) {
            String missingId =
                    rootView.getResources().getResourceName(R.id.button);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // The cast fails with ClassCastException if the root is not a FrameLayout.
        return new ItemLiveHeaderWithButtonBinding((FrameLayout) rootView, button);
    }
}
