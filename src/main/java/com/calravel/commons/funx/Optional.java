/*
 * Optional value that never holds null: Some wraps a non-null value, and one shared Empty stands
 * for absence. from sends null to Empty, and some rejects null. Each operation checks isEmpty by
 * identity with Empty.INSTANCE, then either uses get() or returns the fallback. Converters connect
 * this type to java.util.Optional in both directions.
 */
package com.calravel.commons.funx;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public abstract class Optional<T> {
	
	public static <T> Optional<T> from(@Nullable T value) {
		return (value != null) ? some(value) : empty();
	}
	
	public static <T> Optional<T> from(java.util.Optional<T> optional) {
		return optional
				.map(Optional::some)
				.orElse(Optional.empty());
	}
	
	public static <T> Optional<T> some(T value) {
		// requireNonNull throws NullPointerException for null, so a Some never holds null.
		return new Some<>(Objects.requireNonNull(value));
	}
	
	@SuppressWarnings("unchecked")
	public static <T> Optional<T> empty() {
		// Empty extends Optional<Nothing>, so the singleton is cast to whatever T is requested;
		// the cast holds because Empty never yields a value.
		return (Optional<T>) Empty.INSTANCE;
	}

	private Optional() { }
		
	public boolean isEmpty() {
		// The identity test works because empty() always returns the single INSTANCE.
		return this == Empty.INSTANCE;
	}
	
	public boolean isNotEmpty() {
		return !isEmpty();
	}
	
	public abstract T get() throws NoSuchElementException;
	
	public <R> Optional<R> map(Function<? super T, ? extends R> function) {
		// A null result from the function makes some throw; mapNullable turns null into empty
		// instead. For example, from("a").map(s -> null) throws, while from("a").mapNullable(s ->
		// null) is empty.
		return isEmpty() ? empty() : some(function.apply(get()));
	}
	
	public <R> Optional<R> mapNullable(Function<? super T, ? extends R> function) {
		return flatMap(value -> Optional.from(function.apply(value)));
	}
	
	public Optional<T> filter(Predicate<? super T> predicate) {
		// Empty passes through unchanged, and a present value that fails the predicate becomes
		// empty.
		return !isEmpty() && !predicate.test(get())
				? empty()
				: this;
	}
	
	public Optional<T> filterNot(Predicate<? super T> predicate) {
		return filter(predicate.negate());
	}
	
	public <R> Optional<R> flatMap(Function<? super T, ? extends Optional<R>> function) {
		return isEmpty() ? empty() : function.apply(get());
	}
	
	public Optional<T> or(Optional<T> elseOptional) {
		return (!isEmpty()) ? this : elseOptional;
	}
	
	public Optional<T> or(java.util.Optional<T> elseOptional) {
		return isEmpty() ? Funx.of(elseOptional) : this;
	}
	
	public Optional<T> or(Supplier<Optional<T>> supply) {
		// The supplier runs only when this is empty, so its work is skipped when a value is
		// present.
		return isEmpty() ? supply.get() : this;
	}
	
	public Optional<T> orGet(Supplier<T> supplier) {
		// The supplied value is wrapped with from, so null gives empty.
		return isEmpty() ? Optional.from(supplier.get()) : this;
	}
	
	public Optional<T> orJava(Supplier<java.util.Optional<T>> supply) {
		return isEmpty() ? Funx.of(supply.get()) : this;
	}
	
	public Optional<T> ifPresent(Consumer<T> consumer) {
		if (isNotEmpty()) { consumer.accept(get()); }
		return this;
	}
	
	public T orElse(T elseValue) {
		// elseValue is computed by the caller even when a value is present, unlike the supplier in
		// orElseGet.
		return !isEmpty() ? get() : elseValue;
	}
	
	public @Nullable T orNull() {
		return isEmpty() ? null : get();
	}
	
	public T orElseGet(Supplier<T> supplier) {
		return !isEmpty() ? get() : supplier.get();
	}
	
	public java.util.Optional<T> toJava() {
		// get() on a present value is non-null, so Optional.of does not throw here.
		return isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(get());
	}
	
	public static final class Some<T> extends Optional<T> {
		
		Some(T x) {
			this.x = x;
		}
		
		private final T x;

		@Override
		public T get() {
			return x;
		}
	}
	
	public static final class Empty extends Optional<Nothing> {
		private Empty() {}
		
		static final Empty INSTANCE = new Empty();

		@Override
		public Nothing get() {
			throw new NoSuchElementException();
		}
		
	}
	
}
