/*
 * Binds a layout that has a LinearLayout root and no child views of interest, so the binding
 * exposes only that root. inflate inflates without attaching, optionally adds the root to parent,
 * and passes it to bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class BlankLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    private BlankLayoutBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BlankLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlankLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.blank_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlankLayoutBinding bind(View rootView) {
        // With no children to look up, this null check is the only validation. The cast below then
        // requires the root to be a LinearLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BlankLayoutBinding((LinearLayout) rootView);
    }
}
