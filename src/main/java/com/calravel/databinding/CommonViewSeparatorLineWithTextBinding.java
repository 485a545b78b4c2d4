/*
 * Binds the separator-line-with-text layout, exposing its single TextView. inflate adds the
 * layout's views directly into a required parent and binds that parent, so getRoot returns the
 * parent rather than a separately inflated view.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class CommonViewSeparatorLineWithTextBinding implements ViewBinding {
    private final View rootView;

    public final TextView text;

    private CommonViewSeparatorLineWithTextBinding(View rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CommonViewSeparatorLineWithTextBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent, which is why parent cannot be null and why
        // bind is given parent.
        inflater.inflate(R.layout.common__view_separator_line_with_text, parent);
        return bind(parent);
    }

    public static CommonViewSeparatorLineWithTextBinding bind(View rootView) {
        int id = R.id.text;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        // Throws with the resource name of R.id.text when rootView has no such child; otherwise
        // the binding wraps rootView and the found text view.
        if (text == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new CommonViewSeparatorLineWithTextBinding(rootView, text);
    }
}
