/*
 * A checked exception, so callers must catch or declare it; it carries a message, a cause, or
 * both.
 */
package com.calravel.rbm;

public class DAOException extends Exception {

	private static final long serialVersionUID = -4529851094613263101L;

	public DAOException() {
	}

	public DAOException(String detailMessage) {
		super(detailMessage);
	}

	public DAOException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DAOException(Throwable throwable) {
		super(throwable);
	}
}
