/*
 * Represents the state of a computation as one of four immutable private subclasses, built only
 * through the static factories. Callers branch on the isX methods or chain the doIfX callbacks,
 * each of which returns the same instance so several can be strung together. map converts only
 * successful data and carries an update or error across unchanged, changing just the result type.
 */
package com.calravel.commons.func;

import com.annimon.stream.function.BooleanConsumer;
import com.calravel.commons.lang.LangUtils;

/**
 * An Either-like class for capturing a running computation and its result.
 * <p>
 * A Computation is in exactly one of four possible states - {@link Idle},
 * {@link Running}, {@link Success}, or {@link Failure}. Each state can be
 * checked using the supplied {@code isFoo} methods. The values associated
 * with the states are accessible using the supplied {@code getFoo} methods.
 * The extracting methods throw if the Computation is not in the requested state.
 *
 * @param <U> The type of incremental updates provided by the computation
 * @param <T> The type of the successful completion data
 * @param <E> The type of the encountered failure
 */
@SuppressWarnings("UnstableApiUsage")
public abstract class Computation<U, T, E> {
    /**
     * A private constructor means only the nested classes can extend it, so these four states are
     * the only ones.
     */
    private Computation() {}

    public static <U, T, E> Computation<U, T, E> idle() { return new Idle<>(); }
    public static <U, T, E> Computation<U, T, E> running(U update) { return new Running<>(update); }
    public static <U, T, E> Computation<U, T, E> success(T result) { return new Success<>(result); }
    public static <U, T, E> Computation<U, T, E> failure(E error) { return new Failure<>(error); }
    /**
     * The Void variants store null as the update or data.
     */
    public static <T, E> Computation<Void, T, E> running() { return new Running<>(null); }
    public static <U, E> Computation<U, Void, E> success() { return new Success<>(null); }

    public abstract boolean isIdle();
    public abstract boolean isRunning();
    public abstract boolean isSuccess();
    public abstract boolean isFailed();
    /**
     * Idle and running both count as not completed.
     */
    public boolean isCompleted() { return isSuccess() || isFailed(); }
    public boolean isNotRunning() { return !isRunning(); }

    public abstract U getUpdate();
    public abstract T getData();
    public abstract E getError();

    /**
     * The mapper runs only for Success: success(2).map(x -> x * 10) gives Success(20), while
     * failure(e).map(...) gives a new Failure(e) without calling the mapper.
     */
    public <R> Computation<U, R, E> map(Function<? super T, ? extends R> mapper) {
        if (isIdle()) {
            return new Idle<>();
        }
        if (isRunning()) {
            return new Running<>(getUpdate());
        }
        if (isFailed()) {
            return new Failure<>(getError());
        }
        // Reached only for Success, since the three checks above cover the other states.
        return new Success<>(mapper.apply(getData()));
    }

    /**
     * Unlike the doIf methods, op is always called, with true or false.
     */
    public Computation<U, T, E> doForRunning(BooleanConsumer op) {
        op.accept(isRunning());
        return this;
    }

    public Computation<U, T, E> doIfRunning(Consumer<? super U> op) {
        if (isRunning()) op.accept(getUpdate());
        return this;
    }

    public Computation<U, T, E> doIfRunning(Runnable runnable) {
        if (isRunning()) runnable.run();
        return this;
    }

    public Computation<U, T, E> doIfSuccess(Consumer<? super T> op) {
        if (isSuccess()) op.accept(getData());
        return this;
    }

    public Computation<U, T, E> doIfFailure(Consumer<? super E> op) {
        if (isFailed()) op.accept(getError());
        return this;
    }

    /**
     * Runs for both Success and Failure.
     */
    public Computation<U, T, E> doIfCompleted(Runnable runnable) {
        if (isCompleted()) runnable.run();
        return this;
    }

    private static final class Idle<U, T, E> extends Computation<U, T, E> {
        @Override public boolean isIdle() { return true; }
        @Override public boolean isRunning() { return false; }
        @Override public boolean isSuccess() { return false; }
        @Override public boolean isFailed() { return false; }

        /**
         * Each getter outside its own state throws the error built by LangUtils.error.
         */
        public U getUpdate() { throw LangUtils.error("No updates"); }
        public T getData() { throw LangUtils.error("No data yet"); }
        public E getError() { throw LangUtils.error("No error"); }

        /**
         * Idle prints as "Empty", not "Idle".
         */
        @Override public String toString() { return "Empty"; }
    }

    private static final class Running<U, T, E> extends Computation<U, T, E> {
        /**
         * Null when created through running().
         */
        private final U update;

        Running(U update) { this.update = update; }

        @Override public boolean isIdle() { return false; }
        @Override public boolean isRunning() { return true; }
        @Override public boolean isSuccess() { return false; }
        @Override public boolean isFailed() { return false; }

        public U getUpdate() { return update; }
        public T getData() { throw LangUtils.error("No data yet"); }
        public E getError() { throw LangUtils.error("No error");  }

        @Override public String toString() { return "Running(" + update + ")";  }
    }

    private static final class Success<U, T, E> extends Computation<U, T, E> {
        private final T data;
        Success(T data) { this.data = data; }

        @Override public boolean isIdle() { return false; }
        @Override public boolean isRunning() { return false; }
        @Override public boolean isSuccess() { return true; }
        @Override public boolean isFailed() { return false; }

        public U getUpdate() { throw LangUtils.error("No update"); }
        public T getData() { return data; }
        public E getError() { throw LangUtils.error("No error"); }

        @Override public String toString() { return "Success(" + data + ")"; }
    }

    private static final class Failure<U, T, E> extends Computation<U, T, E> {
        private final E err;
        Failure(E err) { this.err = err; }

        @Override public boolean isIdle() { return false; }
        @Override public boolean isRunning() { return false; }
        @Override public boolean isSuccess() { return false; }
        @Override public boolean isFailed() { return true; }

        public U getUpdate() { throw LangUtils.error("No update"); }
        public T getData() { throw LangUtils.error("error"); }
        public E getError() { return err; }

        @Override public String toString() { return "Failure(" + err + ")"; }
    }
}
