/*
 * Holds one of two values, left or right, and tells them apart by which field is non-null. Each
 * factory sets one field and leaves the other null. The mapping methods apply a function to
 * whichever side is present and rebuild the result through the same factories.
 */
package com.calravel.commons.funx;

import java.util.NoSuchElementException;
import java.util.function.Function;

public final class Either<L, R> {
	
	private final L left;
	private final R right;
	
	private Either(L left, R right) {
		this.left = left;
		this.right = right;
	}
	
	public static <L, R> Either<L, R> right(R value) {
		// If value is null, both fields are null, so isLeft and isRight both return false.
		return new Either<>(null, value);
	}
	
	public static <L, R> Either<L, R> left(L value) {
		return new Either<>(value, null);
	}
	
	public boolean isRight() {
		return right != null;
	}
	
	public boolean isLeft() {
		return left != null;
	}
	
	public R getRight() {
		if (!isRight()) {
			throw new NoSuchElementException("Either.right");
		}
		return right;
	}
	
	public L getLeft() {
		if (!isLeft()) {
			throw new NoSuchElementException("Either.left");
		}
		return left;
	}
	
	public <A, B> Either<A, B> mapBoth(Function<L, A> fa, Function<R, B> fb) {
		// Left is tested first. An instance with neither side set falls through to getRight, which
		// throws NoSuchElementException.
		return isLeft() ? left(fa.apply(getLeft())) : right(fb.apply(getRight()));
	}
	
	public <T> Either<L, T> map(Function<R, T> f) {
		return mapBoth(id(), f);
	}
	
	public <T> Either<L, T> mapRight(Function<R, T> f) {
		return map(f);
	}
	
	public <T> Either<T, R> mapLeft(Function<L, T> f) {
		return mapBoth(f, id());
	}
	
	@SuppressWarnings("unchecked")
	public static <T> Function<T, T> id() {
		return (Function<T, T>) FUN_ID;
	}
	
	private static final Function<Object, Object> FUN_ID = o -> o;
	
}
