/*
 * Builds reusable functions over Annimon streams, Optionals and Exceptionals, each returned as a
 * Function to apply later. Several read a stream through its iterator, so the call uses up the
 * given stream, and any tail handed back reads from that same iterator.
 */
package com.calravel.commons.stream.annimon;

import com.annimon.stream.Exceptional;
import com.annimon.stream.IntPair;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.IndexedFunction;
import com.annimon.stream.function.Supplier;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;

import java.util.Iterator;

/**
 * Function helpers for annimon streams, optionals and exceptionals.
 */
public class Sx {
	public static <T, R>
	Function<Exceptional<T>, Exceptional<R>> flatMap(Function<T, Exceptional<R>> mapper) {
		// an absent value carries only the exception, so it can be passed on under the new type
		return ta -> ta.isPresent() ? mapper.apply(ta.get()) : (Exceptional<R>) (Exceptional<?>) ta;
	}

	public static <T>
	Function<Optional<T>, Exceptional<T>> recover(Supplier<Exceptional<T>> fallback) {
		// Exceptional.of with fa::get cannot fail because the value is present; fallback is called
		// only when the Optional is empty.
		return fa -> fa.isPresent() ? Exceptional.of(fa::get)
			: fallback.get();
	}

	public static <T>
	Function<Stream<T>, Optional<Tuple2<T, Stream<T>>>> splitHeadTail() {
		return stream -> {
			final Iterator<? extends T> iterator = stream.iterator();
			// Example: a stream of 1, 2, 3 gives (1, stream of 2, 3), and an empty stream gives
			// Optional.empty.
			return iterator.hasNext() ? Optional.of(Tuple.of(iterator.next(), Stream.of(iterator))) : Optional.empty();
		};
	}

	public static <T, R>
	Function<Stream<T>, R>
	singleOrAll(Function<? super T, ? extends R> ifSingle,
	            Function<? super Stream<T>, ? extends R> ifProfuse) {
		return stream -> {
			final Iterator<? extends T> iterator = stream.iterator();
			// An empty stream goes to ifProfuse as an empty stream, not to ifSingle.
			if (!iterator.hasNext()) return ifProfuse.apply(Stream.empty());
			final T singleElt = iterator.next();
			// With two or more elements, the one already taken is put back in front, so for a, b,
			// c ifProfuse sees a, b, c and not b, c.
			return iterator.hasNext() ?
					ifProfuse.apply(Stream.concat(Stream.of(singleElt), Stream.of(iterator)))
					: ifSingle.apply(singleElt);
		};
	}

	public static <T> Stream<T> toStreamOfNullable(Exceptional<T> exceptional) {
		// A failed Exceptional and a null value both give an empty stream.
		return exceptional.map(Stream::ofNullable).getOrElse(Stream::empty);
	}

	public static <T, R>
	Function<Stream<IntPair<Optional<T>>>, Stream<R>>
	yieldForIntPair(IndexedFunction<? super T, ? extends R> mapper) {
		// Absent entries are dropped and present ones are mapped with their index: (0, a), (1,
		// empty), (2, c) yields mapper(0, a) and mapper(2, c).
		return stream ->
				stream
				.map(i -> i.getSecond().map(t -> mapper.apply(i.getFirst(), t)))
				.flatMap(Optional::stream);
	}

	public static <T, R>
	Function<Optional<T>, Optional<Tuple2<T, R>>>
	zipMap(Function<T, R> mapper) {
		// An empty Optional stays empty and mapper is not called.
		return fa -> fa.map(t -> Tuple.of(t, mapper.apply(t)));
	}
}
