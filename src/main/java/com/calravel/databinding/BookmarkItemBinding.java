/*
 * Binds the bookmark list item layout, rooted at a RelativeLayout, to its item button image and
 * its program and segment name texts. inflate inflates the layout without attaching, adds it to
 * parent only when asked, and passes the root to bind. bind finds the three children in order and
 * fails fast on the first one missing.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class BookmarkItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView itemButton;

    public final TextView programName;

    public final TextView segmentName;

    private BookmarkItemBinding(RelativeLayout rootView, ImageView itemButton, TextView programName,
            TextView segmentName) {
        this.rootView = rootView;
        this.itemButton = itemButton;
        this.programName = programName;
        this.segmentName = segmentName;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static BookmarkItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent to inflate with attachToParent false gives the root its layout params from
     * parent. When attachToParent is true, parent must be non-null for the addView call.
     */
    public static BookmarkItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.bookmark_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BookmarkItemBinding bind(View rootView) {
        int id;
        // id tracks the lookup in progress so the exception names the first absent view. If
        // itemButton is present but programName is not, the message carries R.id.program_name's
        // resource name and segmentName is never searched.
        missingId: {
            id = R.id.item_button;
            ImageView itemButton = ViewBindings.findChildViewById(rootView, id);
            if (itemButton == null) {
                break missingId;
            }

            id = R.id.program_name;
            TextView programName = ViewBindings.findChildViewById(rootView, id);
            if (programName == null) {
                break missingId;
            }

            id = R.id.segment_name;
            TextView segmentName = ViewBindings.findChildViewById(rootView, id);
            if (segmentName == null) {
                break missingId;
            }

            return new BookmarkItemBinding((RelativeLayout) rootView, itemButton, programName,
                    segmentName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
