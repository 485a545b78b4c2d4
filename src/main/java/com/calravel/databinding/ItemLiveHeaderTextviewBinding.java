/*
 * Wraps a layout whose root is itself a single TextView, so the root and the title field are the
 * same object. Both inflate overloads end in bind, which only checks for null and casts, with no
 * child lookup.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

/**
 * ViewBinding wrapper for {@code item_live_header_textview.xml}.
 *
 * This binding exposes a {@link TextView} with the id {@code title}.
 */
public final class ItemLiveHeaderTextviewBinding implements ViewBinding {
    /**
     * Held under the ViewBinding root type; bind passes the same TextView here and to title.
     */
    @NonNull private final TextView rootView;

    @NonNull public final TextView title;

    private ItemLiveHeaderTextviewBinding(@NonNull TextView rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLiveHeaderTextviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveHeaderTextviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attaching false lets the inflater build layout params from parent.
        // Attaching then happens by hand, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.item_live_header_textview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveHeaderTextviewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the given view is not a TextView, so a layout whose root is
        // some other widget cannot be bound here.
        TextView resolved = (TextView) rootView;
        return new ItemLiveHeaderTextviewBinding(resolved, resolved);
    }
}
