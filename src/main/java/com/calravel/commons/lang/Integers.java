/*
 * Compares two ints as -1, 0 or 1 without subtracting them.
 */
package com.calravel.commons.lang;

public class Integers {
    public static int compare(int i1, int i2) {
        return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
    }
}
