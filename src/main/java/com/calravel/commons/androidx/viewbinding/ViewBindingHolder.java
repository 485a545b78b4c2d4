/*
 * Wraps a view binding in a RecyclerView view holder whose item view is the binding's root.
 */
package com.calravel.commons.androidx.viewbinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public class ViewBindingHolder<T extends ViewBinding> extends RecyclerView.ViewHolder {
    public final T binding;

    protected ViewBindingHolder(ViewBindings.InflateFunction3<T> inflateFunction, ViewGroup parent) {
        // Inflated with attachToParent false because RecyclerView adds item views itself; the
        // parent only supplies layout parameters.
        this(inflateFunction.apply(LayoutInflater.from(parent.getContext()), parent, false));
    }

    private ViewBindingHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
