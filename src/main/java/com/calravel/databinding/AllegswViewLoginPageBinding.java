/*
 * Binds the login page layout, whose root is a ConstraintLayout, to typed fields for its
 * description and title text, its frame and linear containers, and its learn-more and login image
 * views. inflate always inflates without attaching, optionally adds the result to parent
 * afterwards, and hands the new root to bind. bind looks up the six children in a fixed order
 * inside a labelled block and stops at the first one that is absent, throwing with that view's
 * resource name. The binding is built only if all six are found.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class AllegswViewLoginPageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView description;

    public final FrameLayout frameLayout;

    public final ImageView learnMore;

    public final LinearLayout linearLayout;

    public final ImageView loginButton;

    public final TextView title;

    private AllegswViewLoginPageBinding(ConstraintLayout rootView, TextView description,
            FrameLayout frameLayout, ImageView learnMore, LinearLayout linearLayout,
            ImageView loginButton, TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.frameLayout = frameLayout;
        this.learnMore = learnMore;
        this.linearLayout = linearLayout;
        this.loginButton = loginButton;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is left
     * detached.
     */
    public static AllegswViewLoginPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AllegswViewLoginPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false still lets inflate use parent to create layout params for the
        // root. The explicit addView below does the attaching, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.allegsw__view_login_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AllegswViewLoginPageBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the missing view's ID.
        // For example, a null learnMore jumps to the throw with id equal to R.id.learn_more, and
        // the later lookups never run.
        missingId: {
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.learn_more;
            ImageView learnMore = ViewBindings.findChildViewById(rootView, id);
            if (learnMore == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.login_button;
            ImageView loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            return new AllegswViewLoginPageBinding((ConstraintLayout) rootView, description,
                    frameLayout, learnMore, linearLayout, loginButton, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
