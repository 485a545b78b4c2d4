/*
 * General static helpers: null-tolerant unboxing and comparison, quiet parsing that returns null,
 * a default or an absent Optional, assertion and error factories, emptiness checks, default-value
 * selection, and wrappers that let checked exceptions pass through code that declares none.
 * Several error methods have a generic return type and always throw, so they can stand where a
 * value is expected, as in return fail("bad state").
 */
package com.calravel.commons.lang;

import com.annimon.stream.function.ThrowableFunction;
import com.annimon.stream.function.ThrowableSupplier;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.calravel.commons.func.Function;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONObject;

public final class LangUtils {
    public static final String MIMETYPE_TEXT_HTML = "text/html";
    public static final String UTF_8 = "UTF-8";
    public static final String WHAT_A_TERRIBLE_FAILURE = "What a terrible failure!";
    /**
     * One Random shared across the program, used by Randoms.onAlphabet.
     */
    public static final Random RNG = new Random();

    /**
     * Two nulls are equal; otherwise o1's equals decides.
     */
    public static boolean equals(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * Null counts as false; the numeric versions below map null to 0.
     */
    public static boolean booleanValue(Boolean b) {
        return null != b && b;
    }

    public static int intValue(Integer i) {
        return i == null ? 0 : i;
    }

    public static long longValue(Long l) {
        return l == null ? 0 : l;
    }

    public static long longValue(Long l, long defaultValue) {
        return l != null ? l : defaultValue;
    }

    public static float floatValue(Float f) {
        return f == null ? 0 : f;
    }

    /**
     * Unlike the quiet variants below, throws NumberFormatException on bad or null input.
     */
    public static Integer parseInteger(String value) {
        return Integer.parseInt(value);
    }

    /**
     * Returns null for text that is not a valid long, including out-of-range values and null.
     */
    public static Long parseLongQuietly(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer parseIntegerQuietly(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int parseIntQuietly(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Radix 16: "ff" gives 255 and "-1a" gives -26, while "ffffffff" overflows int and gives
     * absent.
     */
    public static Optional<Integer> parseHexIntegerQuietly(String value) {
        try {
            return Optional.of(Integer.parseInt(value, 16));
        } catch (NumberFormatException e) {
            return Optional.absent();
        }
    }

    public static Optional<Long> parseHexLongQuietly(String value) {
        try {
            return Optional.of(Long.parseLong(value, 16));
        } catch (NumberFormatException e) {
            return Optional.absent();
        }
    }

    /**
     * Whole values print without a fraction: 3.0 gives "3" and 1e20 gives all 21 digits, while 2.5
     * goes through Double.toString.
     */
    public static String toStringTrimZeros(double value) {
        if (value == Math.floor(value)) {
            return String.format("%.0f", value);
        }
        return Double.toString(value);
    }

    public static String toStringTrimZeros(float value) {
        // Widened to double only for the test; 2.5f still prints as "2.5" through Float.toString.
        double dblValue = value;
        if (dblValue == Math.floor(dblValue)) {
            return String.format("%.0f", value);
        }
        return Float.toString(value);
    }

    /**
     * Throws AssertionError whether or not JVM assertions are enabled.
     */
    public static void assertion(boolean statement, String message) {
        if (!statement) {
            throw new AssertionError(message);
        }
    }

    public static void assertion(boolean statement, String format, Object... args) {
        if (!statement) {
            // The message is formatted only when the check fails.
            throw new AssertionError(String.format(format, args));
        }
    }

    public static void require(boolean statement, String message) {
        if (!statement) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns rather than throws, so callers write throw error(...).
     */
    public static ApplicationErrorException error(String message, Throwable cause) {
        return new ApplicationErrorException(message, cause);
    }

    public static class ApplicationErrorException extends RuntimeException {
        public ApplicationErrorException(String message) {
            super(message);
        }

        public ApplicationErrorException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    @Deprecated
    public static ApplicationErrorException error(String message) {
        return new ApplicationErrorException(message);
    }

    public static ApplicationErrorException wtf(Throwable cause) {
        return new ApplicationErrorException(WHAT_A_TERRIBLE_FAILURE, cause);
    }

    public static ApplicationErrorException wtf() {
        return new ApplicationErrorException(WHAT_A_TERRIBLE_FAILURE);
    }

    public static ApplicationErrorException wtf(String message) {
        return new ApplicationErrorException(message);
    }

    @Deprecated
    public static <T> T error() {
        throw error("error() was called!");
    }

    /**
     * Always throws an ApplicationErrorException; the return type only lets it be used as an
     * expression.
     */
    public static <T> T fail(String message) {
        throw error(message);
    }

    public static class NotImplementedException extends RuntimeException {
        public NotImplementedException(String message) {
            super(message);
        }

        public NotImplementedException() {
            this("Not implemented");
        }
    }

    public static <T> T notImplemented() {
        throw new NotImplementedException();
    }

    public static <T> T notImplemented(String message) {
        throw new NotImplementedException(message);
    }

    /**
     * Ignores claim and always returns true.
     */
    public static boolean thesis(String claim) {
        return true;
    }

    /**
     * In these checks null counts as empty.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return value != null && value.length() > 0;
    }

    public static boolean isEmpty(Collection<?> col) {
        return col == null || col.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> col) {
        return !isEmpty(col);
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    public static <T> boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(int[] array) {
        return !isEmpty(array);
    }

    public static <T> boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(long[] array) {
        return !isEmpty(array);
    }

    private static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /**
     * Allocates an array of exactly list.size() with runtime type clazz, so toArray fills it in
     * place; toArray(String.class, [a, b]) gives a String[2].
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Class<T> clazz, List<T> list) {
        return list.toArray((T[]) Array.newInstance(clazz, list.size()));
    }

    /**
     * Resolves to check(T, T), so a null list becomes the shared immutable empty list.
     */
    public static <T> List<T> listOrEmpty(List<T> list) {
        return check(list, Collections.<T>emptyList());
    }

    /**
     * The supplier runs only when value is null, and a null from it throws NullPointerException.
     */
    public static <T> T check(T value, Supplier<T> defaultValue) {
        return value == null ? Objects.requireNonNull(defaultValue.get(), "Supplier of default value returned null") : value;
    }

    public static String optString(JSONObject json, String name, String defaultValue) {
        // isNull is true for both a missing key and JSON null, so JSON null gives defaultValue
        // rather than the text "null".
        return !json.isNull(name) ? json.optString(name, defaultValue) : defaultValue;
    }

    public static String optString(JSONObject json, String name) {
        return !json.isNull(name) ? json.optString(name) : null;
    }

    public static final class units {
        /**
         * Shifts by 10 and 20 bits: KB(4) is 4096 and MB(3) is 3145728; MB(2048) overflows int to
         * a negative value.
         */
        public static int KB(int count) {
            return count << 10;
        }

        public static int MB(int count) {
            return count << 20;
        }
    }

    public static <T> Supplier<T> lazy(Supplier<T> supplier) {
        // Guava's memoize calls supplier once, on the first get, and returns that result
        // afterwards.
        return Suppliers.memoize(supplier);
    }

    /**
     * T is inferred as an unchecked type at call sites and the cast is erased, so checked
     * exceptions are thrown without a throws clause; R lets callers write return
     * throwUnchecked(e).
     */
    public static <T extends Throwable, R> R throwUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static <T> com.annimon.stream.function.Supplier<T> uncheck(ThrowableSupplier<? extends T, ? extends Exception> supplier) {
        // The wrapped supplier rethrows any checked exception unchanged instead of wrapping it.
        return () -> {
            try {
                return supplier.get();
            } catch (Exception e) {
                return throwUnchecked(e);
            }
        };
    }

    public static <T, R> Function<T, R> uncheck(ThrowableFunction<T, R, ?> throwable) {
        return arg -> {
            // RuntimeExceptions are rethrown directly and other Throwables, Errors included, go
            // through throwUnchecked, so every failure leaves unchanged.
            try {
                return throwable.apply(arg);
            } catch (RuntimeException e) {
                throw e;
            } catch (Throwable e) {
                return throwUnchecked(e);
            }
        };
    }

    /**
     * Runs the supplier at once and rethrows checked exceptions unwrapped.
     */
    public static <T> T tryIt(ThrowableSupplier<? extends T, ? extends Exception> supplier) {
        try {
            return supplier.get();
        } catch (Exception e) {
            return throwUnchecked(e);
        }
    }

    public static <T> List<T> immutable(List<T> list) {
        // Null becomes an empty list; otherwise the result is a read-only view, so later changes
        // to list still show through.
        return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(list);
    }

    public static String toUpperCase(String str) {
        // A fixed locale gives the same result under any default locale; under a Turkish default,
        // "i" would upper-case to a dotted capital I.
        return str.toUpperCase(Locale.ENGLISH);
    }

    public static String toLowerCase(String str) {
        return str.toLowerCase(Locale.ENGLISH);
    }

    public static <T> T check(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static int compare(int i1, int i2) {
        return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
    }
}
