/*
 * Abstract position-based view source holding the parent group and an inflater from its context;
 * subclasses give the item count and build the view for each position.
 */
package com.calravel.pma.feature.pbs.tvss.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAdapter {

    private final ViewGroup mParent;
    private final LayoutInflater mLayoutInflater;

    public BaseAdapter(ViewGroup parent) {
        this.mParent = parent;
        this.mLayoutInflater = LayoutInflater.from(mParent.getContext());
    }

    protected ViewGroup getParent() {
        return mParent;
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public abstract int getCount();

    public abstract View getView(int position);
}
