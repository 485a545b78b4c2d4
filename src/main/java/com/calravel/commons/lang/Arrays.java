/*
 * Static helpers for comparing and indexing object and int arrays.
 */
package com.calravel.commons.lang;

import java.util.TreeSet;

public final class Arrays {

    /**
     * Sort given arrays and compare.
     *
     * @return true if arrays contain the same items regardless of order
     */
    public static <T> boolean equalAsSets(T[] array1, T[] array2) {
        // TreeSet needs Comparable elements and rejects null; duplicates collapse, so [a, a, b]
        // equals [b, a].
        TreeSet<T> set1 = new TreeSet<>(java.util.Arrays.asList(array1));
        TreeSet<T> set2 = new TreeSet<>(java.util.Arrays.asList(array2));
        return set1.equals(set2);
    }

    public static boolean containsOnly(int[] values, int markValue) {
        // An empty array returns true.
        for (int v : values) {
            if (markValue != v) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns defValue for a null or empty array, an index past the end, or a null slot;
     * getElement([x], 3, d) gives d.
     */
    public static <T> T getElement(T[] array, int idx, T defValue) {
        if (LangUtils.isEmpty(array) || array.length < idx + 1)
            return defValue;
        T result = array[idx];
        if (result == null) {
            result = defValue;
        }
        return result;
    }
}
