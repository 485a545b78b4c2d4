/*
 * Single-type adapter: createViewUpdater returns the updater given at construction for every type.
 */
package com.calravel.commons.android.view;

import androidx.annotation.NonNull;

import com.calravel.commons.lang.LangUtils;

import java.util.List;

public class SimpleAdapter<T> extends RvuAdapter<T> {

	private final ViewUpdater<T, ?> mViewUpdater;

	public SimpleAdapter(@NonNull List<T> data, @NonNull ViewUpdater<T, ?> viewUpdater) {
		super(data);
		// Checked after super, because the base constructor must run first.
		LangUtils.require(viewUpdater != null, "ViewUpdater is null.");
		mViewUpdater = viewUpdater;
	}

	@Override
	protected ViewUpdater<T, ?> createViewUpdater(int type) {
		return mViewUpdater;
	}
}
