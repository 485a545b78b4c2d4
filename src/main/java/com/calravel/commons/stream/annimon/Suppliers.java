package com.calravel.commons.stream.annimon;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Supplier;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class Suppliers {
  /**
   * Records the elements of the source stream; once a stream has been closed, later calls replay the recorded elements.
   */
  public static <T> Supplier<Stream<T>> memoizeStream(Supplier<Stream<T>> source) {
    final ArrayList<T> list = new ArrayList<>(100);
    final AtomicBoolean ab = new AtomicBoolean(false);
    // The replay-only branch is used only after a returned stream has been closed. Until then,
    // each call reads the source again.
    return () -> ab.get() ?
        Stream.of(list)
        : Stream.concat(Stream.of(list), source.get()
            .peek(list::add)
            .onClose(() -> ab.set(true)));
  }

  public static <T> Supplier<T> memoize(Supplier<T> source) {
    // Guava's memoize calls source once, on the first get, and is thread-safe. The method
    // references convert between the Guava and annimon Supplier types.
    return com.google.common.base.Suppliers.memoize(source::get)::get;
  }
}
