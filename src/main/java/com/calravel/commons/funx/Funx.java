/*
 * Static shortcuts: match starts a type-based Match chain on a value, and optional and of wrap a
 * nullable value or a java.util.Optional in this package's Optional.
 */
package com.calravel.commons.funx;

import javax.annotation.Nullable;

public final class Funx {

	private Funx() { }
	
	public static <T> Match<T> match(T object) {
		return new Match<>(object);
	}
	
	public static <T> Optional<T> optional(@Nullable T value) {
		return Optional.from(value);
	}
	
	public static <T> Optional<T> of(java.util.Optional<T> optional) {
		return Optional.from(optional);
	}
	
}
