/*
 * Parses a layout style string into a relative size and an aspect ratio, and uses the ratio to
 * pick matching items from a collection. parse runs one regex over the string, then hands the size
 * group to RelativeSize.parse and the optional shape group to AspectRatio.parse; either can fall
 * back to UNKNOWN on its own. AspectRatio.closestTo then filters candidates by their ratios, with
 * UNKNOWN keeping all and FIT_WIDTH keeping the widest.
 */
package com.calravel.rbm.data;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.calravel.commons.lang.LangUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StationLayoutDisplayStyle {

    public enum RelativeSize {
        UNKNOWN, SMALL, MEDIUM, LARGE, RIVER_DEFAULT, RIVER_LEFT, RIVER_RIGHT;

        public static RelativeSize parse(String str) {
            if (str == null) {
                return UNKNOWN;
            }
            // Lowercasing makes this match case-insensitive, e.g. "RiverLeft" and "riverleft" both
            // give RIVER_LEFT; "med", not "medium", maps to MEDIUM.
            switch (str.toLowerCase()) {
                case "small":
                    return SMALL;
                case "med":
                    return MEDIUM;
                case "large":
                    return LARGE;
                case "river":
                    return RIVER_DEFAULT;
                case "riverright":
                    return RIVER_RIGHT;
                case "riverleft":
                    return RIVER_LEFT;
                default:
                    return UNKNOWN;
            }
        }

        public boolean isForNewsRiver() {
            return this == RIVER_DEFAULT || this == RIVER_RIGHT || this == RIVER_LEFT;
        }
    }

    public enum AspectRatio {
        UNKNOWN(0, 0) {
            @Override
            public float ratio() {
                return Float.NEGATIVE_INFINITY;
            }
        }, BOX(1, 1),
        RATIO_4x3(4, 3),
        RATIO_16x9(16, 9),
        RECT(2, 1),
        FIT_WIDTH(0, 0)
        ;

        private final int mW;
        private final int mH;

        AspectRatio(int mW, int mH) {
            this.mW = mW;
            this.mH = mH;
        }

        public static AspectRatio parse(String str) {
            if (str == null) {
                return UNKNOWN;
            }
            // Unlike RelativeSize.parse this match is case-sensitive, and only 4x3 and 16x9 are
            // known numeric forms, so "3x2" gives UNKNOWN.
            switch (str) {
                case "Box":
                    return BOX;
                case "4x3":
                    return RATIO_4x3;
                case "16x9":
                    return RATIO_16x9;
                case "Rect":
                    return RECT;
                case "FitWidth":
                    return FIT_WIDTH;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * Multiplies in int before dividing and rounds up, e.g. RATIO_16x9 with h=100 gives
         * ceil(1600/9.0)=ceil(177.78)=178.
         */
        public int widthByHeight(final int h) {
            return (int)Math.ceil(h * mW / ((float) mH));
        }

        public float widthByHeight(final float h) {
            return h * mW / mH;
        }

        /**
         * Returns 0 when mH is 0 (UNKNOWN and FIT_WIDTH) rather than dividing by zero.
         */
        public float applyToHeightSafe(float h) {
            return mH == 0 ? 0 : (h * mW) / mH;
        }

        public int applyToHeightSafe(int h) {
            return mH == 0 ? 0 : widthByHeight(h);
        }

        /**
         * Empty input gives an empty list. FIT_WIDTH (ratio +infinity) returns only the item with
         * the largest ratio; UNKNOWN (ratio -infinity) returns all items as an unmodifiable view.
         * Otherwise items are sorted by distance from the target and only those whose ratio
         * exactly equals the nearest one are kept, e.g. RATIO_4x3 over ratios 1.0, 1.333, 1.333,
         * 1.778 keeps both 1.333 items.
         */
        public <T> Collection<T> closestTo(final Collection<T> ts, final Function<? super T, Float> ratio) {
            float targetRatio = ratio();
            if (ts.isEmpty()) {
                return Collections.emptyList();
            }
            if (targetRatio == Float.POSITIVE_INFINITY) {
                return Collections.singletonList(Collections.max(ts, (lhs, rhs) -> Float.compare(ratio.apply(lhs), ratio.apply(rhs))));
            }
            if (targetRatio == Float.NEGATIVE_INFINITY) {
                // for Unknown return all
                return Collections.unmodifiableCollection(ts);
            }
            ImmutableList<T> sorted = Ordering.natural()
                    .onResultOf((T t) -> Math.abs(targetRatio - ratio.apply(t)))
                    .immutableSortedCopy(ts);
            // keep the leading run of items sharing the closest ratio
            Float closest = ratio.apply(sorted.get(0));
            ArrayList<T> result = new ArrayList<>(ts.size());
            Iterator<T> it = sorted.iterator();
            while (it.hasNext()) {
                T t = it.next();
                // Equidistant items with a different ratio are dropped as well: for a target of
                // 1.25, ratios 1.0 and 1.5 tie on distance but only the one sorted first survives.
                if (!closest.equals(ratio.apply(t))) {
                    break;
                }
                result.add(t);
            }
            return result;
        }

        public float ratio() {
            return ratio(mW, mH);
        }

        /**
         * A width of 0 means an infinite ratio, which is how FIT_WIDTH signals "widest" to
         * closestTo, while UNKNOWN overrides ratio() to -infinity.
         */
        public static float ratio(int mW, int mH) {
            return mW == 0 ? Float.POSITIVE_INFINITY : mW / (float) mH;
        }
    }

    public final RelativeSize size;
    public final AspectRatio aspectRatio;

    public StationLayoutDisplayStyle(RelativeSize size, AspectRatio aspectRatio) {
        this.size = size;
        this.aspectRatio = aspectRatio;
    }

    /**
     * Matched with find(), so the size word may appear anywhere and the shape group is optional,
     * e.g. "medBox" gives MEDIUM and BOX, "Large" gives LARGE and UNKNOWN.
     */
    public static final Pattern PATTERN = Pattern.compile("(small|med|large|River(?:Right|Left)?)(Box|Rect|FitWidth|\\d+x\\d+)?.*", Pattern.CASE_INSENSITIVE);

    public static StationLayoutDisplayStyle parse(String str) {
        if (LangUtils.isEmpty(str)) {
            return new StationLayoutDisplayStyle(RelativeSize.UNKNOWN, AspectRatio.UNKNOWN);
        }
        Matcher m = PATTERN.matcher(str);
        if (m.find()) {
            RelativeSize rs = RelativeSize.parse(m.group(1));
            AspectRatio ar = AspectRatio.parse(m.group(2));
            return new StationLayoutDisplayStyle(rs, ar);
        }
        return new StationLayoutDisplayStyle(RelativeSize.UNKNOWN, AspectRatio.UNKNOWN);
    }
}
