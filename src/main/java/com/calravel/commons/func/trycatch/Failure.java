/*
 * The failed case of Try: it holds the exception, and get rethrows it wrapped in an
 * UnsupportedOperationException instead of returning a value.
 */
package com.calravel.commons.func.trycatch;

import com.annimon.stream.Objects;

public class Failure<T> extends Try<T> {

	private final Exception exception;

	Failure(Exception exception) {
		this.exception = exception;
	}

	@Override
	public T get() {
		throw new UnsupportedOperationException("Failure#get", exception);
	}

	@Override
	public Exception getException() {
		return exception;
	}

	/**
	 * Two failures are equal when their exceptions are equal, two null exceptions included.
	 * hashCode matches this by using 0 for null.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Failure
				&& Objects.equals(exception, ((Failure) o).exception);
	}

	@Override
	public int hashCode() {
		return (exception == null) ? 0 : exception.hashCode();
	}

	@Override
	public String toString() {
		return "Failure(" + exception + ")";
	}

	@Override
	public boolean isFailure() {
		return true;
	}

	@Override
	public boolean isSuccess() {
		return false;
	}

}
