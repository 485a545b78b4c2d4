/*
 * Runs a chained type switch on one input. match(x).is(A.class) returns a Resolver, which tests
 * whether the runtime class of the input is A or a subtype of A. then passes the input to a
 * consumer, and yield passes it to a function. Each step returns either a "continue" object, which
 * keeps the input for the next is test, or a "finished" object, which ignores later branches, so
 * only the first matching branch runs. A yield chain ends with toJavaOptional, which is empty if
 * no branch matched.
 */
package com.calravel.commons.funx;

import java.util.function.Consumer;
import java.util.function.Function;

public final class Match<T> {
	
	private final T object;

	Match(T object) {
		this.object = object;
	}

	public <C> Resolver<T, C> is(Class<C> className) {
		return new Resolver<>(object, className);
	}

	public static class Resolver<T, C> {
		
		private final T input;
		
		private final boolean satisfied;

		Resolver(T input, Class<C> clazz) {
			this.input = input;
			// input.getClass() throws NullPointerException for a null input. A subtype also
			// matches, so an Integer input satisfies is(Number.class).
			satisfied = clazz.isAssignableFrom(input.getClass());
		}

		public IsThen<T> then(Consumer<? super C> consumer) {
			return Then.then(input, consumer, satisfied);
		}

		public <R> IsYield<T, R> yield(Function<? super C, ? extends R> function) {
			return Yield.yield(input, function, satisfied);
		}
	}
	
	/**
	 * Returned after a then branch did not match; it keeps the input so the next is(...) can test
	 * it.
	 */
	static class IsThenContinue<T> implements IsThen<T> {
		
		private final T input;

		IsThenContinue(T input) {
			this.input = input;
		}

		@Override
		public <C> Then<T, C> is(Class<C> className) {
			return new ThenContinue<>(input, className);
		}
		
	}
	
	static class ThenContinue<T, C> implements Then<T, C> {
		
		private final T input;
		
		private final boolean satisfied;

		ThenContinue(T input, Class<C> clazz) {
			this.input = input;
			satisfied = clazz.isAssignableFrom(input.getClass());
		}

		@Override
		public IsThen then(Consumer<? super C> consumer) {
			return Then.then(input, consumer, satisfied);
		}
		
	}
	
	/**
	 * Returned once a then branch has run. Any later is() gets the shared finished Then, whose
	 * then() ignores its consumer, so nothing else runs.
	 */
	static class IsThenFinished<T> implements IsThen<T> {

		@Override
		public <C> Then<T, C> is(Class<C> className) {
			return getThenFinished();
		}
		
	}
	
	
	public static interface Yield<T, C, R> {

		IsYield<T, R> yield(Function<? super C, ? extends R> function);

		@SuppressWarnings("unchecked")
		static <T, C, R> IsYield<T, R> yield(T input, Function<? super C, ? extends R> function,
				boolean satisfied) {
			if (satisfied) {
				// The unchecked cast is guarded by satisfied. The function runs here, right away
				// and only once, and its result is stored.
				return new IsYieldFinished<>(function.apply((C) input));
			}
			return new IsYieldContinue<>(input);
		}
	}
	
	public static interface IsYield<T, R> {
		
		<C> Yield<T, C, R> is(Class<C> className);
		
		java.util.Optional<R> toJavaOptional();

	}
	
	
	/**
	 * Holds the input while no yield branch has matched, so a later is(...) can still test it.
	 */
	static class IsYieldContinue<T, R> implements IsYield<T, R> {
		
		private final T input;

		IsYieldContinue(T input) {
			this.input = input;
		}

		@Override
		public <C> Yield<T, C, R> is(Class<C> className) {
			return new YieldContinue<>(input, className);
		}

		@Override
		public java.util.Optional<R> toJavaOptional() {
			// No branch has matched, so there is no result.
			return java.util.Optional.empty();
		}
		
	}

	private static class YieldContinue<T, C, R> implements Yield<T, C, R> {
		private final T input;
		private final boolean satisfied;

		YieldContinue(T input, Class<C> clazz) {
			this.input = input;
			satisfied = clazz.isAssignableFrom(input.getClass());
		}

		@Override
		public IsYield<T, R> yield(Function<? super C, ? extends R> function) {
			return Yield.yield(input, function, satisfied);
		}
	}
	
	private static class IsYieldFinished<T, R> implements IsYield<T, R> {
		
		private final R result;

		IsYieldFinished(R result) {
			this.result = result;
		}

		@Override
		public <C> Yield<T, C, R> is(Class<C> className) {
			// Once a result exists, every later is/yield pair passes it along without testing the
			// type or calling the function.
			return new YieldFinished<>(result);
		}

		@Override
		public java.util.Optional<R> toJavaOptional() {
			// A null result from the function makes Optional.of throw NullPointerException here.
			return java.util.Optional.of(result);
		}
		
	}
	
	private static class YieldFinished<T, C, R> implements Yield<T, C, R> {

		private final R result;

		YieldFinished(R result) {
			this.result = result;
		}

		@Override
		public IsYield<T, R> yield(Function<? super C, ? extends R> function) {
			return new IsYieldFinished<>(result);
		}

	}

	
	public static interface Then<T, C> {
		
		IsThen<T> then(Consumer<? super C> consumer);
		
		@SuppressWarnings("unchecked")
		static <T, C> IsThen<T> then(T input, Consumer<? super C> consumer,
				boolean satisfied) {
			if (satisfied) {
				// The consumer runs before the chain returns, so any effects it has happen while
				// the chain is being built.
				consumer.accept((C) input);
				return getIsThenFinished();
			}
			return new IsThenContinue<>(input);
		}

	}
	
	public static interface IsThen<T> {
		
		<C> Then<T, C> is(Class<C> className);

	}
	
	static class ThenFinished<T, C> implements Then<T, C> {

		@Override
		public IsThen<T> then(Consumer<? super C> consumer) {
			return getIsThenFinished();
		}

	}
	
	/**
	 * Finished states carry no data, so one shared instance of each serves every type parameter
	 * through the unchecked casts in the getters below.
	 */
	final static IsThen<?> IS_THEN_FINISHED = new IsThenFinished<>();
	
	final static Then<?, ?> THEN_FINISHED = new ThenFinished<>();

	@SuppressWarnings("unchecked")
	static <T> IsThen<T> getIsThenFinished() {
		return (IsThen<T>) IS_THEN_FINISHED;
	}

	@SuppressWarnings("unchecked")
	static <T, C> Then<T, C> getThenFinished() {
		return (Then<T, C>) THEN_FINISHED;
	}
	
}
