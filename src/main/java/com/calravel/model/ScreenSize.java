package com.calravel.model;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size classes that station layouts ({@code <screen-size>}) and visual ads are made for.
 * {@link #getStringValue()} is the form the server writes, matched ignoring case.
 */
public enum ScreenSize {
    SMALL("Small"), MEDIUM("Medium"), LARGE("Large"), XLARGE("XLarge");

    private final String stringValue;

    ScreenSize(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    /** The size class of the given text, or null when it names none. */
    public static ScreenSize parse(String value) {
        for (ScreenSize size : values()) {
            if (size.stringValue.equalsIgnoreCase(value)) {
                return size;
            }
        }
        return null;
    }

    /** The size class of the device's screen; Android's "normal" screens are {@link #MEDIUM}. */
    public static ScreenSize getSystemValue(Context context) {
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (layout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return SMALL;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return LARGE;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return XLARGE;
            default:
                return MEDIUM;
        }
    }
}
