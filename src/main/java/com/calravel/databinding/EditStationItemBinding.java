/*
 * Binds one row of the station editing list, rooted at a ConstraintLayout, to its drag handle
 * image, station name text and icon image. inflate inflates detached, optionally adds the root to
 * parent, and calls bind. bind searches for the three children in that order and throws on the
 * first missing one, naming it by resource name. Otherwise it builds the binding with the root
 * cast to ConstraintLayout.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class EditStationItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView dragHandle;

    public final TextView editStationName;

    public final ImageView iconImageView;

    private EditStationItemBinding(ConstraintLayout rootView, ImageView dragHandle,
            TextView editStationName, ImageView iconImageView) {
        this.rootView = rootView;
        this.dragHandle = dragHandle;
        this.editStationName = editStationName;
        this.iconImageView = iconImageView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is supplied, so the root is created detached and without layout params from a
     * container.
     */
    public static EditStationItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditStationItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_station_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditStationItemBinding bind(View rootView) {
        int id;
        // Breaking out of the labelled block skips the return and reaches the throw with id still
        // set to the failed lookup. For example, a row lacking the icon breaks with id equal to
        // R.id.iconImageView.
        missingId: {
            id = R.id.dragHandle;
            ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.edit_station_name;
            TextView editStationName = ViewBindings.findChildViewById(rootView, id);
            if (editStationName == null) {
                break missingId;
            }

            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            return new EditStationItemBinding((ConstraintLayout) rootView, dragHandle,
                    editStationName, iconImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
