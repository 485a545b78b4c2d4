/*
 * Models the lifecycle of an asynchronous task as one of four immutable states: idle, running with
 * an optional progress update of type U, succeeded with data of type T, or failed with an error of
 * type E. Instances are created only through the static factories. Accessors for a value the
 * current state does not carry throw IllegalStateException, so callers must check isRunning,
 * isSuccess or isFailed first. The do methods run a callback only for the matching state and
 * return this for chaining, and map transforms success data alone.
 */
package com.calravel.pma.feature.messagerecording.data.util;

import java.util.function.Consumer;
import java.util.function.Function;

public abstract class Computation<U, T, E> {
    /**
     * Private, so only the nested classes below can extend it. The four states are therefore a
     * closed set that the is checks and map can rely on.
     */
    private Computation() {}

    public abstract boolean isIdle();

    public abstract boolean isRunning();

    public boolean isNotRunning() {
        return !isRunning();
    }

    public abstract boolean isSuccess();

    public abstract boolean isFailed();

    /**
     * True for success and failure only; idle does not count as completed.
     */
    public boolean isCompleted() {
        return isSuccess() || isFailed();
    }

    /**
     * getUpdate, getData and getError each return a value only in the one state that holds it, and
     * throw IllegalStateException in the others.
     */
    public abstract U getUpdate();

    public abstract T getData();

    public abstract E getError();


    //************************************************************
    // Subclasses
    //************************************************************

    private static final class Idle<U, T, E> extends Computation<U, T, E> {
        Idle() {}

        @Override
        public boolean isIdle() {
            return true;
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public boolean isFailed() {
            return false;
        }

        @Override
        public U getUpdate() {
            throw error("No updates");
        }

        @Override
        public T getData() {
            throw error("No data yet");
        }

        @Override
        public E getError() {
            throw error("No error");
        }

        @Override
        public String toString() {
            // Idle prints as "Empty".
            return "Empty";
        }
    }

    private static final class Running<U, T, E> extends Computation<U, T, E> {
        /**
         * The progress value, which is null when the state was created by running() with no
         * argument.
         */
        private final U value;

        Running(U value) {
            this.value = value;
        }

        @Override
        public boolean isIdle() {
            return false;
        }

        @Override
        public boolean isRunning() {
            return true;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public boolean isFailed() {
            return false;
        }

        @Override
        public U getUpdate() {
            return value;
        }

        @Override
        public T getData() {
            throw error("No data yet");
        }

        @Override
        public E getError() {
            throw error("No error");
        }

        @Override
        public String toString() {
            return "Running(" + value + ")";
        }
    }

    private static final class Success<U, T, E> extends Computation<U, T, E> {
        private final T value;

        Success(T value) {
            this.value = value;
        }

        @Override
        public boolean isIdle() {
            return false;
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        @Override
        public boolean isFailed() {
            return false;
        }

        @Override
        public U getUpdate() {
            throw error("No update");
        }

        @Override
        public T getData() {
            return value;
        }

        @Override
        public E getError() {
            throw error("No error");
        }

        @Override
        public String toString() {
            return "Success(" + value + ")";
        }
    }

    private static final class Failure<U, T, E> extends Computation<U, T, E> {
        private final E err;

        Failure(E err) {
            this.err = err;
        }

        @Override
        public boolean isIdle() {
            return false;
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public boolean isFailed() {
            return true;
        }

        @Override
        public U getUpdate() {
            throw error("No update");
        }

        @Override
        public T getData() {
            // Reading data from a failure throws instead of returning null, so callers must branch
            // on isFailed first.
            throw error("error");
        }

        @Override
        public E getError() {
            return err;
        }

        @Override
        public String toString() {
            return "Failure(" + err + ")";
        }
    }


    //************************************************************
    // Utility methods
    //************************************************************

    static IllegalStateException error(String message) {
        // Returned rather than thrown, so callers write throw error(...), which the compiler
        // treats as ending the method.
        return new IllegalStateException(message);
    }

    /**
     * Each factory call returns a new instance, and no state overrides equals, so compare states
     * through the is methods, not with == or equals.
     */
    public static <U, T, E> Computation<U, T, E> idle() {
        return new Idle<>();
    }

    public static <U, T, E> Computation<U, T, E> running(U value) {
        return new Running<>(value);
    }

    public static <U, T, E> Computation<U, T, E> success(T value) {
        return new Success<>(value);
    }

    public static <U, T, E> Computation<U, T, E> failure(E err) {
        return new Failure<>(err);
    }

    /**
     * Shortcuts for states that carry nothing: the value is null and its type parameter is Void.
     */
    public static <T, E> Computation<Void, T, E> running() {
        return new Running<>(null);
    }

    public static <U, E> Computation<U, Void, E> success() {
        return new Success<>(null);
    }

    /**
     * Maps the data of this computation; running and failed states are carried over unchanged.
     */
    public <R> Computation<U, R, E> map(Function<? super T, ? extends R> mapper) {
        // Idle, running and failure are rebuilt under the new data type, keeping their update or
        // error; only success calls the mapper. For example, success(2).map(x -> x * 10) gives
        // success(20), while failure(e).map(...) gives failure(e) without calling the mapper.
        return  isIdle() ? new Idle<>()
                : isRunning() ? new Running<>(getUpdate())
                : isFailed() ? new Failure<>(getError())
                             : new Success<>(mapper.apply(getData()));
    }

    /**
     * Unlike the doIf methods, this calls the consumer in every state and passes it whether this
     * state is running.
     */
    public Computation<U, T, E> doForRunning(Consumer<Boolean> consumer) {
        consumer.accept(isRunning());
        return this;
    }

    /**
     * The consumer receives the update, which is null for states created by running().
     */
    public Computation<U, T, E> doIfRunning(Consumer<? super U> consumer) {
        if (isRunning()) {
            consumer.accept(getUpdate());
        }
        return this;
    }

    public Computation<U, T, E> doIfRunning(Runnable runnable) {
        if (isRunning()) {
            runnable.run();
        }
        return this;
    }

    public Computation<U, T, E> doIfSuccess(Consumer<? super T> onSuccess) {
        if (isSuccess()) {
            onSuccess.accept(getData());
        }
        return this;
    }

    public Computation<U, T, E> doIfFailure(Consumer<? super E> onFailure) {
        if (isFailed()) {
            onFailure.accept(getError());
        }
        return this;
    }

    /**
     * Runs for success and failure, but not for idle or running.
     */
    public Computation<U, T, E> doIfCompleted(Runnable onCompleted) {
        if (isCompleted()) {
            onCompleted.run();
        }
        return this;
    }
}
