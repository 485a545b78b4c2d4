package com.calravel.commons.android.app;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class LocalIntentStarter {

	private static final String TAG = LocalIntentStarter.class.getSimpleName();
	private final Class<?> mCls;
	private final Intent mIntent;

	/**
	 * Create starter for component with class cls and extra parameters {@code intent}
	 * @param cls class of activity or service
	 * @param intent intent for passing extra parameters
	 */
	public LocalIntentStarter(Class<?> cls, @NonNull Intent intent) {
		mCls = cls;
		mIntent = intent;
	}

	/**
	 * Activities started from an Application context need FLAG_ACTIVITY_NEW_TASK. A class that is
	 * neither Activity nor Service is only logged.
	 */
	public void start(Context context) {
		if (Activity.class.isAssignableFrom(mCls)) {
			// Не добавлять FLAG_ACTIVITY_NEW_TASK во все Activity
			context.startActivity(context instanceof Application ? get(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : get(context));
		} else if (Service.class.isAssignableFrom(mCls)) {
			context.startService(get(context));
		} else {
			Log.i(TAG, "Can't start component " + mCls.getName());
		}
	}

	/**
	 * Added component into the intent and return it
	 * @param context base context
	 * @return intent for this component
	 */
	public Intent get(Context context) {
		// The same Intent is returned and changed in place. The class is set only when there is no
		// component, so an explicit component already in the intent wins.
		if (mIntent.getComponent() == null) {
			mIntent.setClass(context, mCls);
		}
		return mIntent;
	}

	public void start(Fragment fragment) {
		Context context = fragment.getContext();
		if (context != null) {
			start(context);
		} else {
			// A detached fragment falls back to the Application, so activities then get
			// FLAG_ACTIVITY_NEW_TASK.
			start(BaseApp.getInstance());
		}
	}
}
