/*
 * Adapts a nested Simple XML converter so that a field reads as an optional container: the nested
 * converter reads the node, and an OptionalLikeFactory wraps the result as empty or present.
 * Higher pairs a container family marker with an element type, and unwrap hands back the concrete
 * container. This lets one read path serve Java, Guava and Annimon optionals through three
 * factories. Subclasses supply the factory and the nested converter, and the converter only reads.
 */
package com.calravel.commons.serialization.simplexml;

import com.annimon.stream.function.Function;
import com.google.common.base.Optional;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public abstract class OptionalConverter<T> implements Converter<Object> {
	private final OptionalLikeFactory<T> optionalFactory;
	private final Converter<T> nested;

	protected OptionalConverter(OptionalLikeFactory<T> optionalFactory, Converter<T> nested) {
		this.optionalFactory = optionalFactory;
		this.nested = nested;
	}

	public interface Functor<WITNESS> {
		<T, R> Higher<WITNESS, R> read(Function<? super T, ? extends R> function, Higher<WITNESS, T> opt);
	}

	public interface OptionalLikeFactory<WITNESS> {
		<T> Higher<WITNESS, T> empty();

		<T> Higher<WITNESS, T> of(T t);
	}

	/**
	 * A null from the nested converter becomes empty, so of is called only with a non-null value,
	 * which the Optional.of calls inside the kinds need.
	 */
	@Override public Object read(InputNode node) throws Exception {
		T value = nested.read(node);
		return value == null ? optionalFactory.empty().unwrap() : optionalFactory.of(value).unwrap();
	}

	/**
	 * Writing is not supported: any attempt to serialize through this converter throws
	 * UnsupportedOperationException.
	 */
	@Override public void write(OutputNode node, Object o) throws Exception {
		throw new UnsupportedOperationException();
	}

	// WITNESS marks the container family, T the element type; unwrap yields the concrete container
	public interface Higher<WITNESS, T> {
		Object unwrap();
	}

	public interface OptionalLike<T> extends Higher<OptionalLike.OptionalLikeWitness, T> {
		class OptionalLikeWitness {}
	}

	/**
	 * The three factories share OptionalLikeWitness as their family and differ only in the
	 * concrete optional that unwrap returns.
	 */
	public static class JavaOptionalLikeFactory implements OptionalLikeFactory<OptionalLike.OptionalLikeWitness> {
		@Override public <T> JavaOptionalKind<T> empty() {
			return JavaOptionalKind.empty();
		}

		@Override public <T> JavaOptionalKind<T> of(T t) {
			return JavaOptionalKind.some(t);
		}
	}

	public static class GuavaOptionalLikeFactory implements OptionalLikeFactory<OptionalLike.OptionalLikeWitness> {
		@Override public <T> GuavaOptionalKind<T> empty() {
			return GuavaOptionalKind.empty();
		}

		@Override public <T> GuavaOptionalKind<T> of(T t) {
			return GuavaOptionalKind.some(t);
		}
	}

	public static class AnnimonOptionalLikeFactory implements OptionalLikeFactory<OptionalLike.OptionalLikeWitness> {
		@Override public <T> AnnimonOptionalKind<T> empty() {
			return AnnimonOptionalKind.empty();
		}

		@Override public <T> AnnimonOptionalKind<T> of(T t) {
			return AnnimonOptionalKind.some(t);
		}
	}

	/**
	 * Wraps a java.util.Optional and is built through empty and some; unwrap returns that Optional
	 * unchanged.
	 */
	final static class JavaOptionalKind<T> implements OptionalLike<T> {
		private final java.util.Optional<T> boxed;

		private JavaOptionalKind(java.util.Optional<T> boxed) {
			this.boxed = boxed;
		}

		@Override public java.util.Optional<T> unwrap() {
			return boxed;
		}

		public static <T> JavaOptionalKind<T> empty() {
			return new JavaOptionalKind<>(java.util.Optional.empty());
		}

		public static <T> JavaOptionalKind<T> some(T t) {
			return new JavaOptionalKind<>(java.util.Optional.of(t));
		}
	}

	static class GuavaOptionalKind<T> implements OptionalLike<T> {
		private final com.google.common.base.Optional<T> boxed;

		private GuavaOptionalKind(com.google.common.base.Optional<T> boxed) {
			this.boxed = boxed;
		}

		@Override public com.google.common.base.Optional<T> unwrap() {
			return boxed;
		}

		public static <T> GuavaOptionalKind<T> empty() {
			// Guava calls its empty optional absent, so the common empty operation maps onto
			// Optional.absent here.
			return new GuavaOptionalKind<>(Optional.absent());
		}

		public static <T> GuavaOptionalKind<T> some(T t) {
			return new GuavaOptionalKind<>(com.google.common.base.Optional.of(t));
		}
	}

	static class AnnimonOptionalKind<T> implements OptionalLike<T> {
		private final com.annimon.stream.Optional<T> boxed;

		private AnnimonOptionalKind(com.annimon.stream.Optional<T> boxed) {
			this.boxed = boxed;
		}

		@Override public com.annimon.stream.Optional<T> unwrap() {
			return boxed;
		}

		public static <T> AnnimonOptionalKind<T> empty() {
			return new AnnimonOptionalKind<>(com.annimon.stream.Optional.empty());
		}

		public static <T> AnnimonOptionalKind<T> some(T t) {
			return new AnnimonOptionalKind<>(com.annimon.stream.Optional.of(t));
		}

	}
}
