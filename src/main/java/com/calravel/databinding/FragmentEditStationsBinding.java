/*
 * Binds the edit stations fragment layout, whose root is itself the RecyclerView. inflate inflates
 * detached, adds the root to parent on request, and passes it to bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class FragmentEditStationsBinding implements ViewBinding {
    private final RecyclerView rootView;

    public final RecyclerView recyclerView;

    private FragmentEditStationsBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static FragmentEditStationsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentEditStationsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_edit_stations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEditStationsBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There is no child lookup: the root view is cast to RecyclerView and stored twice, so
        // getRoot and recyclerView return the same object. A root of any other type throws
        // ClassCastException.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new FragmentEditStationsBinding((RecyclerView) rootView, recyclerView);
    }
}
