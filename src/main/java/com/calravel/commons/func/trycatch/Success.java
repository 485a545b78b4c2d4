/*
 * Holds the result of code that completed without throwing, as the success variant of Try. It
 * reports itself as a success, returns its value, which may be null, and refuses to return an
 * exception.
 */
package com.calravel.commons.func.trycatch;

import com.annimon.stream.Objects;

import javax.annotation.Nullable;

public class Success<T> extends Try<T> {
	
	@Nullable
	private final T value;

	Success(@Nullable T value) {
		this.value = value;
	}

	@Override
	public T get() {
		return value;
	}

	@Override
	public Exception getException() {
		// Callers should check isFailure or isSuccess first, because a success has no exception
		// and this always throws.
		throw new UnsupportedOperationException("Success#getException");
	}

	@Override
	public boolean equals(Object o) {
		// Compares the wrapped values null-safely, so two successes holding null are equal;
		// hashCode agrees by using 0 for null.
		return o instanceof Success
				&& Objects.equals(value, ((Success) o).value);
	}

	@Override
	public int hashCode() {
		return (value == null) ? 0 : value.hashCode();
	}

	@Override
	public String toString() {
		return "Success(" + value + ")";
	}

	@Override
	public boolean isFailure() {
		return false;
	}

	@Override
	public boolean isSuccess() {
		return true;
	}
	
}
