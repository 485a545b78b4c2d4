package com.calravel.rbm.data;

import java.io.Serializable;

/**
 * The {@code display-style} of a station layout as the server writes it (e.g. {@code med16x9},
 * {@code largeFitWidth}, {@code RiverLeft}, {@code medGridSchedule}; see {@link StationLayout}),
 * with its parsed size and aspect ratio.
 */
public class StationLayoutDisplayStyle2 implements Serializable {
    private static final long serialVersionUID = -1245340985043620557L;

    private final String value;
    private transient StationLayoutDisplayStyle parsed;

    public StationLayoutDisplayStyle2(String value) {
        this.value = value;
    }

    /** The text of the element; null when the layout has no display style. */
    public String getValue() {
        return value;
    }

    public StationLayoutDisplayStyle getDisplayStyle() {
        if (parsed == null) {
            parsed = StationLayoutDisplayStyle.parse(value);
        }
        return parsed;
    }

    public boolean isFitWidth() {
        return getDisplayStyle().aspectRatio == StationLayoutDisplayStyle.AspectRatio.FIT_WIDTH;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
