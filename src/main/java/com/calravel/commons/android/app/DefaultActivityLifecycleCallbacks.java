/*
 * Gives every ActivityLifecycleCallbacks method an empty default body, so implementers override
 * only the events they need, as FrameworkActivityLifecycleCallbacks does with onActivityCreated.
 */
package com.calravel.commons.android.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public interface DefaultActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {

	default public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

	default public void onActivityStarted(Activity activity) { }

	default public void onActivityResumed(Activity activity) { }

	default public void onActivityPaused(Activity activity) { }

	default public void onActivityStopped(Activity activity) { }

	default public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

	default public void onActivityDestroyed(Activity activity) { }
}
