/*
 * An AuthenticationException subtype that ExceptionHandler.handleAuthentication answers with the
 * login-error dialog rather than the service-unavailable one.
 */
package com.calravel.exception;

import com.calravel.rbm.AuthenticationException;

public class LoginException extends AuthenticationException{

	private static final long serialVersionUID = -5236579890363595973L;
	
	public LoginException(){
		super();
	}
	
	public LoginException(String message){
		super(message);
	}
}
