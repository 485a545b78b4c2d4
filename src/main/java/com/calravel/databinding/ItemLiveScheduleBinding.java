/*
 * Binds the schedule row: a LinearLayout root with two required TextViews, programTextView and
 * title. The inflate overloads build the tree and pass it to bind, which resolves the two children
 * in order and throws, naming the first one that is missing.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * ViewBinding wrapper for {@code item_live_schedule.xml} exposing the program
 * and title text views.
 */
public final class ItemLiveScheduleBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView programTextView;

    @NonNull public final TextView title;

    private ItemLiveScheduleBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView programTextView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.programTextView = programTextView;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLiveScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveScheduleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only sets layout params. addView attaches when asked, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_live_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveScheduleBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out skips the constructor and reaches the throw with id naming the failed
        // lookup. Example: programTextView is found but title is absent, so id is R.id.title and
        // the message names title.
        missingId: {
            id = R.id.programTextView;
            TextView programTextView = ViewBindings.findChildViewById(rootView, id);
            if (programTextView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a root that is not a
            // LinearLayout throws ClassCastException here.
            return new ItemLiveScheduleBinding(
                    (LinearLayout) rootView, programTextView, title);
        }
        // The resource name, rather than the numeric id, makes the message readable.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
