/*
 * Binds the login fragment layout to its scrollable content, the FrameLayout root exposed as
 * loginTab, and a progress bar. inflate inflates detached, optionally adds the root to parent, and
 * passes it to bind. bind finds content and then the progress bar, throwing with the resource name
 * of the first one missing.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class FragmentLoginBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ScrollView content;

    public final FrameLayout loginTab;

    public final ProgressBar progressBar;

    private FragmentLoginBinding(FrameLayout rootView, ScrollView content, FrameLayout loginTab,
            ProgressBar progressBar) {
        this.rootView = rootView;
        this.content = content;
        this.loginTab = loginTab;
        this.progressBar = progressBar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null for the addView call after inflating.
     */
    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLoginBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.content;
            ScrollView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // The root serves as loginTab, so no lookup is needed; id still refers to
            // R.id.content, which was already found. loginTab and getRoot return the same
            // FrameLayout.
            FrameLayout loginTab = (FrameLayout) rootView;

            // If this lookup fails, the thrown message names progress_bar's resource, since id was
            // updated just before.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new FragmentLoginBinding((FrameLayout) rootView, content, loginTab, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
