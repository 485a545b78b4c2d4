/*
 * Activity base that registers itself with the default Scheduler while started and resumed,
 * unregistering on pause and stop, routes permission results to pending Permissions.Request
 * objects and adds small view helpers.
 */
package com.calravel.commons.android.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class FrameworkActivity extends AppCompatActivity {

	@Override
	protected void onStart() {
		super.onStart();
		Scheduler.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		Scheduler.getDefault().register(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Scheduler.getDefault().unregister(this);
	}

	@Override
	protected void onStop() {
		Scheduler.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Automatically called when the final call of
	 * ActivityCompat#requestPermissions(Activity, String[], int)
	 * is executed.
	 */
	@Override
	@CallSuper
	public void onRequestPermissionsResult(int requestCode,
	    		@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Permissions.Request.perform requires a FrameworkActivity because only this lookup hands
		// the result back; codes without a stored request fall through to super.
		Permissions.Request request = Permissions.requests(requestCode);
		if (request != null) {
			request.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void addContentView(View view) {
		// Content added this way fills the window in both directions.
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public <T extends View> T requireView(@IdRes int id) {
		// Throws instead of returning null when no view has the id.
		return ActivityCompat.requireViewById(this, id);
	}
}
