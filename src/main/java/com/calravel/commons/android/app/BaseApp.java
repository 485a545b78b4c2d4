/*
 * Application base that keeps a static reference to itself, initializes the ThreeTen backport and
 * offers helpers for in-process broadcasts via LocalBroadcastManager.
 */
package com.calravel.commons.android.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jakewharton.threetenabp.AndroidThreeTen;

public class BaseApp extends Application {

	@SuppressWarnings("unused")
	private static final String TAG = "BaseApp";

	/**
	 * Null until setup runs, so getInstance and the Ctx helpers that use it need onCreate or an
	 * explicit setup call first.
	 */
	private static BaseApp sInstance;

	@Deprecated
	public static BaseApp getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setup(this);
	}

	public static void setup(BaseApp app) {
		sInstance = app;
		AndroidThreeTen.init(app);
	}

	public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}

	/**
	 * Shortcut that registers for a single action string.
	 */
	public void registerLocalReceiver(BroadcastReceiver receiver, String action) {
		registerLocalReceiver(receiver, new IntentFilter(action));
	}

	public void unregisterLocalReceiver(BroadcastReceiver broadcastReceiver) {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Delivers only to receivers registered with LocalBroadcastManager in this process.
	 */
	public void sendLocalBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
