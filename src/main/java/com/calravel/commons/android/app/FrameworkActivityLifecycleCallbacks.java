/*
 * Attaches the given fragment lifecycle callbacks to the support fragment manager of every
 * FrameworkActivity when it is created, recursively so child fragments are covered too; other
 * activities are left alone.
 */
package com.calravel.commons.android.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

class FrameworkActivityLifecycleCallbacks  implements DefaultActivityLifecycleCallbacks {

	private final FragmentManager.FragmentLifecycleCallbacks callbacks;

	FrameworkActivityLifecycleCallbacks(FragmentManager.FragmentLifecycleCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (activity instanceof FrameworkActivity) {
			FrameworkActivity cast = (FrameworkActivity) activity;
			cast.getSupportFragmentManager().registerFragmentLifecycleCallbacks(callbacks, true);
		}
	}
}
