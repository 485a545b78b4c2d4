/*
 * Turns code that may throw into a value. of and run call the code once, catch any Exception, and
 * return a Success holding the result or a Failure built from the exception. Callers then branch
 * on isSuccess or isFailure, or use orNull and ifException. The package-private constructor means
 * only classes in this package can extend Try.
 */
package com.calravel.commons.func.trycatch;

import com.annimon.stream.function.Consumer;

import java.util.concurrent.Callable;

public abstract class Try<T> {
	
	Try() { }

	public abstract T get();

	public abstract Exception getException();

	public abstract boolean isFailure();

	public abstract boolean isSuccess();

	public T orNull() {
		// A success holding null also gives null, so a null result here does not mean the call
		// failed.
		return isSuccess() ? get() : null;
	}
	
	public static <T> Try<T> of(Callable<T> callable) {
		T result = null;
		Exception e = null;
		try {
			result = callable.call();
		} catch (Exception ex) {
			e = ex;
		}
		return (e == null) ? Try.success(result) : Try.failure(e);
	}
	
	public static Try<Void> run(ThrowableRunnable runnable) {
		Exception e = null;
		try {
			runnable.run();
		} catch (Exception ex) {
			e = ex;
		}
		// run has no result, so success is recorded as a Try<Void> holding null.
		return (e == null) ? Try.success(null) : Try.failure(e);
	}
	
	public Try<T> ifException(Consumer<? super Exception> consumer) {
		// The consumer runs only for failures; returning this lets further calls be chained.
		if (isFailure()) consumer.accept(getException());
		return this;
	}
	
	public static <T> Try<T> success(T value) {
		return new Success<>(value);
	}

	public static <T> Try<T> failure(Exception exception) {
		return new Failure<>(exception);
	}
	
	public static interface ThrowableRunnable {
		void run() throws Exception;
	}
	
}
