/*
 * Logs each error under one tag, then shows a dialog through DialogUtils; authentication errors
 * get the login-error dialog only for a LoginException.
 */
package com.calravel.exception;

import android.content.Context;
import android.util.Log;

import com.calravel.R;
import com.calravel.utils.DialogUtils;

public class ExceptionHandler {
	private static final String TAG = "ExceptionHandler";
	
	public static void handle(Context context, Throwable error){
		Log.e(TAG, error.getMessage(), error);
		DialogUtils.showErrorDialog(context, error);
	}
	
	public static void handleAuthentication(Context context, Exception error){
		Log.e(TAG, "authentication exception ", error);
		// Any other Exception, including other AuthenticationException subclasses, gets the
		// service-unavailable message instead.
		if(error instanceof LoginException){
			DialogUtils.showDialog(context, R.string.login_error, R.string.login_error_message);
		}else{
			DialogUtils.showErrorDialog(context, R.string.registration_service_unavailable);
		}
	}
	
}
