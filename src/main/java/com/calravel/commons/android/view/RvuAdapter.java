/*
 * ListView adapter over a list held by reference, which gives each row to a ViewUpdater for its
 * view type. Updaters are made lazily by createViewUpdater and cached per type, so each type is
 * created at most once per adapter.
 */
package com.calravel.commons.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.calravel.commons.lang.LangUtils;

import java.util.List;

public abstract class RvuAdapter<D> extends BaseAdapter {

	private final List<D> mItems;
	private final ViewUpdater<D, ?>[] mViewUpdaters;

	protected abstract ViewUpdater<D, ?> createViewUpdater(int type);

	public RvuAdapter(@NonNull List<D> data) {
		LangUtils.require(data != null, "Data is null.");
		mItems = data;
		// Sized from getViewTypeCount during construction; item view types index this array, so
		// they must fall in 0 to count-1.
		mViewUpdaters = new ViewUpdater[getViewTypeCount()];
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public D getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Api not using item ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		D data = getItem(position);
		ViewUpdater<D, ?> vu = getViewUpdater(getItemViewType(position));
		// Passing convertView lets the updater reuse a recycled row instead of inflating a new
		// one.
		return vu.getView(convertView, data, parent);
	}

	@NonNull
	public ViewUpdater<D, ?> getViewUpdater(int type) {
		// Creates the updater on first request for a type and reuses it afterwards.
		ViewUpdater<D, ?> vu = mViewUpdaters[type];
		if (vu == null) {
			vu = createViewUpdater(type);
			mViewUpdaters[type] = vu;
		}
		return vu;
	}

	public List<D> getItems() {
		return mItems;
	}
}
