/*
 * Static helpers around the application context: a shared counter for request codes, Rx wrappers
 * that route activity and intent-sender results through an ActivityResultFragment, resource and
 * configuration lookups through the BaseApp instance, and unwrapping of a context to its Activity.
 * The resource helpers require BaseApp.setup to have run, as they dereference the stored instance.
 */
package com.calravel.commons.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.BoolRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.atomic.AtomicInteger;

public final class Ctx {

	/**
	 * Returns 100 on the first call, then 101, 102 and so on; the counter is shared by
	 * ActivityResultFragment and Permissions, so their codes do not collide until the int counter
	 * wraps.
	 */
	public static int nextRequestCode() {
		return sLastRequestCode.getAndIncrement();
	}

	private static final AtomicInteger sLastRequestCode = new AtomicInteger(100);

	@Deprecated
	public static Context get() {
		return BaseApp.getInstance();
	}

	/**
	 * From an activity, the result fragment lives in its support fragment manager.
	 */
	public static Single<ActivityResult> startActivityForResult(FragmentActivity activity, Intent intent) {
		return startActivityForResult(activity.getSupportFragmentManager(), intent);
	}

	/**
	 * From a fragment it lives in the child fragment manager, so each parent fragment gets its own
	 * result fragment.
	 */
	public static Single<ActivityResult> startActivityForResult(Fragment fragment, Intent intent) {
		return startActivityForResult(fragment.getChildFragmentManager(), intent);
	}

	/**
	 * Finds or adds the tagged ActivityResultFragment, then starts the request on it.
	 */
	private static Single<ActivityResult> startActivityForResult(FragmentManager fm, Intent intent) {
		ActivityResultFragment f = ActivityResultFragment.get(fm);
		return f.requestActivityForResult(intent);
	}

	public static Single<ActivityResult> startIntentSenderForResult(
		FragmentActivity activity, IntentSender intent, Intent fillInIntent,
		int flagsMask, int flagsValues, int extraFlags, Bundle options) {
		return startIntentSenderForResult(activity.getSupportFragmentManager(), intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
	}

	public static Single<ActivityResult> startIntentSenderForResult(
		Fragment fragment, IntentSender intent, Intent fillInIntent,
		int flagsMask, int flagsValues, int extraFlags, Bundle options) {
		return startIntentSenderForResult(fragment.getChildFragmentManager(), intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
	}

	private static Single<ActivityResult> startIntentSenderForResult(
		FragmentManager fm, IntentSender intent, Intent fillInIntent,
		int flagsMask, int flagsValues, int extraFlags, Bundle options) {
		ActivityResultFragment f = ActivityResultFragment.get(fm);
		return f.requestIntentSenderForResult(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
	}

	public static Resources res() {
		return BaseApp.getInstance().getResources();
	}

	@Deprecated
	public static boolean resBool(@BoolRes int id) {
		return res().getBoolean(id);
	}

	public static int resInt(@IntegerRes int id) {
		return res().getInteger(id);
	}

	/**
	 * use {@link #str(int)}
	 */
	@SuppressWarnings("unused")
	public static String resString(@StringRes int id) {
		return res().getString(id);
	}

	public static String str(@StringRes int id) {
		return res().getString(id);
	}

	public static Configuration resConfig() {
		return BaseApp.getInstance().getResources().getConfiguration();
	}

	@SuppressWarnings("unused")
	@Deprecated
	public static int screenSize() {
		// Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the size bits, giving one of
		// the SCREENLAYOUT_SIZE_ constants.
		return resConfig().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static int screenSize(Context context) {
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	/**
	 * Looking for probably hidden activity
	 * @param context base context
	 * @return Activity instance or null
	 */
	@Nullable
	public static Activity activity(Context context) {
		// Activity is checked before ContextWrapper because an Activity is itself a
		// ContextWrapper; other wrappers are unwrapped recursively through getBaseContext until an
		// Activity or a non-wrapper context is reached, the latter yielding null.
		if (context != null) {
			if (context instanceof Activity) {
				return (Activity) context;
			} else if (context instanceof ContextWrapper) {
				return activity(((ContextWrapper) context).getBaseContext());
			}
		}
		return null;
	}

	/**
	 * Looking for probably hidden FragmentActivity
	 * @param context base context
	 * @return FragmentActivity instance
	 * @throws IllegalArgumentException if no FragmentActivity is found
	 */
	public static FragmentActivity fragmentActivity(Context context) {
		Activity activity = activity(context);
		// A null result from activity also fails this check and leads to the exception.
		if (activity instanceof FragmentActivity) {
			return (FragmentActivity) activity;
		} else {
			throw new IllegalArgumentException("Ctx neither inherits from nor wraps FragmentActivity");
		}
	}
}
