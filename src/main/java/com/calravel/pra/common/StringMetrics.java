/*
 * Exposes Jaro-Winkler scores as floats, where 1 means identical and 0 means no matching
 * characters. The case-insensitive and null-tolerant variants are layered on top of each other.
 */
package com.calravel.pra.common;

import com.google.common.base.Strings;

import javax.annotation.Nullable;

/**
 * String similarity helpers based on the Jaro-Winkler metric.
 */
public class StringMetrics {

    public static float distanceJaroWinkler( final String base, final String compare ) {
        return new JaroWinklerSimilarity().apply( base, compare ).floatValue();
    }

    public static float distanceJaroWinklerIgnoreCase( final String base, final String compare ) {
        return distanceJaroWinkler( base.toLowerCase(), compare.toLowerCase() );
    }

    /**
     * Nulls become empty strings before the comparison, so a null argument never throws here.
     */
    public static float distanceJaroWinklerIgnoreCaseAndNull( @Nullable final String base, @Nullable final String compare ) {
        return distanceJaroWinklerIgnoreCase( Strings.nullToEmpty( base ), Strings.nullToEmpty( compare ) );
    }



}
