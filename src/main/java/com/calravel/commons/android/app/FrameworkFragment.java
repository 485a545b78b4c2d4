/*
 * Fragment base that registers with the default Scheduler from start through resume and
 * unregisters on pause and stop, like FrameworkActivity.
 */
package com.calravel.commons.android.app;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

public class FrameworkFragment extends Fragment {

	public FrameworkFragment() {}

	@SuppressWarnings("unused")
	public FrameworkFragment(@LayoutRes int contentLayoutId) {
		super(contentLayoutId);
	}

	@Override
	public void onStart() {
		super.onStart();
		Scheduler.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Scheduler.getDefault().register(this);
	}

	@Override
	public void onPause() {
		Scheduler.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		Scheduler.getDefault().unregister(this);
		super.onStop();
	}

	@SuppressWarnings("unused")
	public <T extends View> T findView(@IdRes int id) {
		View view = getView();
		if (view != null) {
			return view.findViewById(id);
		} else {
			throw new IllegalStateException("Fragment has no view");
		}
	}
}
