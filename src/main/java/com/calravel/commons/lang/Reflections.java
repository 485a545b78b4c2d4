/*
 * Reflection helpers that look up classes and declared constructors and create instances,
 * including through private constructors.
 */
package com.calravel.commons.lang;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class Reflections {
    public static boolean isClassAvailable(String cls) {
        try {
            // Class.forName also initializes the class, so its static initializer runs on the
            // first check.
            Class.forName(cls);
            return true;
        } catch (ClassNotFoundException ignore) {
            return false;
        }
    }

    /**
     * Returns null rather than throwing when no constructor matches types.
     */
    public static <T> Constructor<T> getDeclaredConstructor(Class<T> cls, Class<?>... types) {
        try {
            return cls.getDeclaredConstructor(types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static <T> Constructor<T> accessConstructor(Class<T> cls, Class<?>... types) throws NoSuchMethodException {
        Constructor<T> ctor = cls.getDeclaredConstructor(types);
        // Lifts access checks so private or package-private constructors can be called.
        ctor.setAccessible(true);
        return ctor;
    }

    public static <T> T create(Class<T> cls, Class<?>[] types, Object... args) throws NoSuchMethodException, InvocationTargetException {
        T result;
        try {
            Constructor<T> ctor = accessConstructor(cls, types);
            // An exception thrown by the constructor itself arrives wrapped in
            // InvocationTargetException; InstantiationException, raised e.g. for an abstract
            // class, becomes an ApplicationErrorException.
            result = ctor.newInstance(args);
        } catch (IllegalAccessException e) {
            // shouldn't happen
            throw LangUtils.wtf(e);
        } catch (InstantiationException e) {
            throw LangUtils.wtf(e);
        }
        return result;
    }
}
