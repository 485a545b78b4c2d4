/*
 * Helpers for searching an exception's cause chain and summarising it in one line.
 */
package com.calravel.commons.lang;

import com.calravel.commons.funx.Funx;

import javax.annotation.Nullable;

public final class Exceptions {
    @Nullable
    public static Throwable findCause(Throwable throwable, Class<? extends Throwable> causeType) {
        // Starts from the cause, so throwable itself is never matched; returns the first cause
        // that is an instance of causeType, or null at the end of the chain.
        Throwable cause = throwable.getCause();
        if (cause == null) {
            return null;
        }
        if (causeType.isAssignableFrom(cause.getClass())) {
            return cause;
        }
        return findCause(cause, causeType);
    }

    public static String shortMessage(Throwable throwable) {
        String causeMsg = Funx.optional(throwable.getCause())
                .map(Exceptions::getMessageOrClassName)
                .map(m -> " (" + m + ")")
                .orElse("");
        // Gives, e.g., java.io.IOException: read failed (timeout), where the suffix is the cause's
        // message or, if that is null, its class name.
        return throwable.getClass().getCanonicalName() + ": " + throwable.getMessage() + causeMsg;
    }

    private static String getMessageOrClassName(Throwable cause) {
        String m = cause.getMessage();
        return m == null ? cause.getClass().getName() : m;
    }
}
