/*
 * Unchecked wrapper for a failure cause, the type passed to RequestListener.onRequestFailure.
 */
package com.calravel.commons.android.app;

public class RequestException extends RuntimeException {

	public RequestException(Exception cause) {
		super(cause);
	}
}
