/*
 * Checked exception for authentication failures, with the four standard constructors for message
 * and cause combinations.
 */
package com.calravel.rbm;

public class AuthenticationException extends Exception {

	private static final long serialVersionUID = -1109515165390792153L;

	public AuthenticationException() {
	}

	public AuthenticationException(String detailMessage) {
		super(detailMessage);
	}

	public AuthenticationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AuthenticationException(Throwable throwable) {
		super(throwable);
	}
}
