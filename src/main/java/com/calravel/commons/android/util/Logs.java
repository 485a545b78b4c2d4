/*
 * Builds Android log tags from a main tag and an object. The tag is the class's simple name,
 * shortened when the class is the main-tag class itself or extends a class of that name. A
 * per-class sequence number can be added, and the result is cut to its last 23 characters.
 * traverse lazily supplies successive superclasses, and countUsage keeps one counter per class
 * under a lock.
 */
package com.calravel.commons.android.util;

import androidx.annotation.NonNull;

import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Supplier;
import com.annimon.stream.function.UnaryOperator;
import com.google.common.base.Strings;
import com.calravel.commons.lang.LangUtils;
import com.calravel.compat.java.util.concurrent.atomic.AtomicReferenceCompat;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class Logs {
    @SuppressWarnings("SpellCheckingInspection")
    private Logs() {}

    private static final HashMap<Class<?>, Long> instanceCounters = new HashMap<>(25);

    @NonNull
    public static String tag(@NonNull String mainTag, @NonNull Object object, boolean addNumericId) {

        Class<?> objectClass = object.getClass();

        String tag = objectClass.getSimpleName();

        // updateAndGet applies next before returning, so the stream starts at the superclass, not
        // objectClass; it stops at the null past Object.
        final boolean hasBase = Stream.generate(Logs.<Class<?>>traverse(objectClass, Class::getSuperclass))
            .takeWhile(Objects::nonNull)
            .map(Class::getSimpleName)
            .anyMatch(mainTag::equals);

        if (tag.equals(mainTag)) {
            tag = "";
        } else if (hasBase) {
            // Example: mainTag "Player" with class "PlayerView" extending Player strips the common
            // prefix, giving "View" and then "Player/View".
            tag = tag.substring(Strings.commonPrefix(mainTag, tag).length());
        }

        StringBuilder tagBuilder = new StringBuilder(25);
        tagBuilder.append(mainTag);

        if (LangUtils.isNotEmpty(tag)) {
            tagBuilder.append('/').append(tag);
        }

        if (addNumericId) {
            tagBuilder.append(':').append(countUsage(objectClass));
        }

        tag = tagBuilder.toString();

        // Keeps the tail, so the numeric id survives; this is Log's tag length limit on older
        // Android releases.
        if (tag.length() > 23) {
            tag = tag.substring(tag.length() - 23);
        }

        return tag;
    }

    @NonNull
    private static <T> Supplier<T> traverse(@NonNull T start, @NonNull UnaryOperator<T> next) {
        AtomicReference<T> current = new AtomicReference<>(start);

        return () -> AtomicReferenceCompat.updateAndGet(current, next);
    }

    /**
     * Returns the count before the increment, so successive calls for one class return increasing
     * numbers; the lock guards the shared HashMap.
     */
    private static long countUsage(Class<?> key) {
        synchronized (instanceCounters) {
            Long counter = instanceCounters.get(key);
            instanceCounters.put(key, LangUtils.longValue(counter) + 1);
            return LangUtils.longValue(counter);
        }
    }
}
