/*
 * Binds the child security dialog layout, a LinearLayout root holding one EditText. inflate
 * inflates the layout without attaching, optionally adds it to parent, and passes it to bind. bind
 * then finds the EditText and wraps both views.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class DialogChildSecurityBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EditText edit;

    private DialogChildSecurityBinding(LinearLayout rootView, EditText edit) {
        this.rootView = rootView;
        this.edit = edit;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogChildSecurityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogChildSecurityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_child_security, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogChildSecurityBinding bind(View rootView) {
        // The EditText is looked up by the platform ID android.R.id.edit, not an app ID, so the
        // layout must give the field that framework ID. If it is absent, the message carries the
        // android-package resource name.
        int id = android.R.id.edit;
        EditText edit = ViewBindings.findChildViewById(rootView, id);
        if (edit == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the root to be a LinearLayout.
        return new DialogChildSecurityBinding((LinearLayout) rootView, edit);
    }
}
