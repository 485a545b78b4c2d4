package com.calravel.pma.feature.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * The horizontal strip that holds the tabs of {@link TabPageIndicator}. Its dividers (drawable,
 * where they show, their padding) come from the style that the theme attribute names.
 */
class IcsLinearLayout extends LinearLayout {

    /** Sorted by attribute id, as obtainStyledAttributes wants them. */
    private static final int[] LL = new int[] {
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding,
    };
    private static final int LL_DIVIDER = 0;
    private static final int LL_SHOW_DIVIDERS = 1;
    private static final int LL_DIVIDER_PADDING = 2;

    /**
     * @param themeAttr              theme attribute naming the strip's style
     * @param measureWithLargestChild true to give every weighted tab the width of the widest one
     *                               when the strip is not stretched to a fixed width
     */
    public IcsLinearLayout(Context context, int themeAttr, boolean measureWithLargestChild) {
        super(context);
        setOrientation(HORIZONTAL);

        final TypedArray a = context.obtainStyledAttributes(null, LL, themeAttr, 0);
        final Drawable divider = a.getDrawable(LL_DIVIDER);
        final int showDividers = a.getInt(LL_SHOW_DIVIDERS, SHOW_DIVIDER_NONE);
        final int dividerPadding = a.getDimensionPixelSize(LL_DIVIDER_PADDING, 0);
        a.recycle();

        if (divider != null) {
            setDividerDrawable(divider);
            setShowDividers(showDividers);
            setDividerPadding(dividerPadding);
        }
        setMeasureWithLargestChildEnabled(measureWithLargestChild);
    }
}
