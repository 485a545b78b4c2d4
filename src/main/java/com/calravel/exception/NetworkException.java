package com.calravel.exception;

import java.io.IOException;

/**
 * The network can't be reached: shown to the user as the "no network" dialog.
 */
public class NetworkException extends IOException {

	private static final long serialVersionUID = 2466327374419858713L;

	public NetworkException() {
		super();
	}

	public NetworkException(String message) {
		super(message);
	}
}
