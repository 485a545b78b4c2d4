/*
 * Starts ACTION_VIEW intents for a URI or URL string through the context of a given view.
 */
package com.calravel.commons.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class IntentActions {

	private final Context mContext;

	private IntentActions(Context context) {
		mContext = context;
	}

	/**
	 * Keeps only the view's context, not the view.
	 */
	public static IntentActions from(View v) {
		return new IntentActions(v.getContext());
	}

	public void doView(Uri uri) {
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void doView(String url) {
		doView(Uri.parse(url));
	}
}
