/*
 * Creates and refreshes list row views. On first use, a view is inflated by createView and a
 * holder from createHolder is stored in its tag. Later calls reuse the recycled view, read the
 * holder back, and pass the data to updateHolder, which forwards it to holders implementing
 * UpdatableWith. Factory builds updaters from a layout resource and a holder class, making holders
 * reflectively through their single-View constructor.
 */
package com.calravel.commons.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.lang.Reflections;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@SuppressWarnings("unused")
public abstract class ViewUpdater<D, H> {

	public static class Factory {
		private final LayoutInflater mInflater;

		private Factory(@NonNull LayoutInflater inflater) {
			mInflater = inflater;
		}

		@NonNull
		public <D, H> ViewUpdater<D, H> create(
			@LayoutRes final int layoutResource,
			final @NonNull Class<H> holderClass) {

			return new ViewUpdater<D, H>(mInflater) {

				// Looked up when the updater is built, so a missing constructor fails at creation
				// rather than on the first row.
				private final Constructor<H> mHolderConstructor = findConstructor(holderClass);

				@Override
				protected View createView(LayoutInflater inflater, ViewGroup parent) {
					// attachToRoot is false because the list attaches the row; parent is used only
					// to resolve layout params.
					return inflater.inflate(layoutResource, parent, false);
				}

				@Override
				protected H createHolder(View view) {
					try {
						return mHolderConstructor.newInstance(view);

					} catch (IllegalAccessException e) {
						// This shouldn't happen, as we ensure that the constructor exists
						// and is accessible, but anyway.
						throw LangUtils.wtf(e);
					} catch (InstantiationException e) {
						throw LangUtils.wtf(e);
					} catch (InvocationTargetException e) {
						// An exception thrown inside the holder constructor arrives wrapped and is
						// rethrown with context.
						throw LangUtils.error("Exception during holder constructing", e);
					}
				}
			};
		}

		@NonNull
		private static <T> Constructor<T> findConstructor(Class<T> klass) {
			LangUtils.require(klass != null, "holderClass can't be null");
			final Constructor<T> constructor = Reflections.getDeclaredConstructor(klass, View.class);
			LangUtils.require(constructor != null, String.format("Missing holder constructor %s(View v)", klass.getSimpleName()));
			// Lets private or nested holder classes be instantiated.
			constructor.setAccessible(true);
			return constructor;
		}
	}

	public static Factory factory(Context context) { return new Factory(LayoutInflater.from(context)); }

	public static Factory factory(LayoutInflater inflater) { return new Factory(inflater); }

	protected ViewUpdater(@NonNull LayoutInflater inflater) {
		mInflater = inflater;
	}

	protected ViewUpdater(@NonNull Context context) {
		mInflater = LayoutInflater.from(context);
	}

	protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

	protected abstract H createHolder(View v);

	@NonNull
	public View getView(View convertView, D data, ViewGroup parent) {
		View v = convertView != null
			? convertView
			: createView(parent);
		// Assumes convertView came from createView, whose tag holds a holder of this type.
		final @NonNull H holder = (H)v.getTag();
		updateHolder(holder, data);
		return v;
	}

	@NonNull
	private View createView(ViewGroup parent) {
		View v = createView(mInflater, parent);
		v.setTag(createHolder(v));
		return v;
	}

	protected void updateHolder(H holder, D data) {
		// Holders not implementing UpdatableWith are left unchanged unless a subclass overrides
		// this method.
		if (holder instanceof UpdatableWith) {
			((UpdatableWith)holder).updateWith(data);
		}
	}

	/**
	 * With a null parent, inflation has no root, so the layout root's own layout params are not
	 * applied.
	 */
	public View createView(D data) {
		// Same as getView(null, data, null).
		return getView(null, data, null);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public Context getContext() {
		return mInflater.getContext();
	}

	public Resources getResources() {
		return getContext().getResources();
	}

	/**
	 * Set by both constructors and shared by getView, getContext and getResources.
	 */
	private final LayoutInflater mInflater;
}
