/*
 * Immutable pair of a result code and the returned intent data, which may be null.
 */
package com.calravel.commons.android.app;

import android.content.Intent;

public class ActivityResult {

	public final int code;
	public final Intent data;

	public ActivityResult(int code, Intent data) {
		this.code = code;
		this.data = data;
	}
}
