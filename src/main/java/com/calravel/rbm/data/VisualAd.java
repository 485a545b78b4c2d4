/*
 * Describes one visual ad read from XML, with click URL, image URL, orientation, style and size as
 * mapped elements; id, underwriting, rawHtml and extras carry no element annotation. The style
 * string is parsed on demand into a Style of type and size and cached. The ad can be converted
 * into a SegmentShortInfo that carries a lazily created VisualAdsExtra.
 */
package com.calravel.rbm.data;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.calravel.rbm.data.extra.ExtrasService;

import java.io.Serializable;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class VisualAd implements Serializable {
    private static final long serialVersionUID = 563019479088462724L;

    public static final String STYLE_BANNER_SMALL = "BannerSmall";
    public static final String STYLE_BANNER_MEDIUM = "BannerMedium";
    public static final String STYLE_BANNER_LARGE = "BannerLarge";
    public static final String STYLE_BANNER_XLARGE = "BannerXLarge";
    public static final String STYLE_FULL_SMALL = "FullSmall";
    public static final String STYLE_FULL_MEDIUM = "FullMedium";
    public static final String STYLE_FULL_LARGE = "FullLarge";

    public static final String STYLE_FULL_XLARGE = "FullXLarge";
    public static final String STYLE_RSS_THUMBNAIL = "RSSThumbnail";

    private Underwriting underwriting;

    @Element(name = "click-url", required = false)
    private String clickUrl;
    @Element(name = "orientation", required = false)
    private String orientation;
    @Element(name = "style", required = false)
    private String style;

    @Element(name = "visual-url", required = false)
    private String visualUrl;
    @Element(name = "width", required = false)
    private int width;
    @Element(name = "height", required = false)
    private int height;

    /**
     * Not mapped from XML; getId returns it boxed as an Integer.
     */
    private int id;

    public Integer getId() {
        return id;
    }

    public Underwriting getUnderwriting() {
        return underwriting;
    }

    public void setUnderwriting(Underwriting underwriting) {
        this.underwriting = underwriting;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getVisualUrl() {
        return visualUrl;
    }

    public void setVisualUrl(String visualUrl) {
        this.visualUrl = visualUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Cache for style(); it is transient, so after Java deserialization it is null again and
     * style() parses anew.
     */
    private transient Style mStyle;

    /**
     * Parses the style string on the first call only, so the result reflects style as it was at
     * that moment.
     */
    public Style style() {
        if (mStyle == null) {
            mStyle = Style.parse(style);
        }
        return mStyle;
    }

    /**
     * A plain case-sensitive prefix test on the raw string, separate from Style.parse, so
     * "bannerSmall" is not a banner here.
     */
    public boolean isBanner() {
        return style != null && style.startsWith("Banner");
    }

    public boolean isFull() {
        return style != null && style.startsWith("Full");
    }

    public enum Type {
        FULL, BANNER, UNKNOWN
    }

    public enum Size {
        SMALL, MEDIUM, LARGE, XLARGE, UNKNOWN;

        /**
         * valueOf throws for an unknown name and toUpperCase throws for null; Exceptional turns
         * either failure into UNKNOWN, e.g. "xlarge" gives XLARGE.
         */
        public static Size parse(String style) {
            return Exceptional.of(() -> valueOf(style.toUpperCase())).getOrElse(UNKNOWN);
        }
    }

    public static class Style {
        public final Type type;
        public final Size size;

        public Style(Type type, Size size) {
            this.type = type;
            this.size = size;
        }

        /**
         * Uppercases the input, finds FULL or BANNER anywhere in it, then takes the rest. The size
         * alternatives are tried before .*, so "BannerXLarge" gives BANNER and XLARGE, while
         * "FullOther" yields OTHER and so Size.UNKNOWN. Strings with neither word, such as
         * STYLE_RSS_THUMBNAIL, give UNKNOWN for both.
         */
        public static Style parse(String str) {
            if (str == null) {
                return new Style(Type.UNKNOWN, Size.UNKNOWN);
            }
            str = str.toUpperCase();
            Matcher m = Pattern.compile("(full|banner)(small|medium|large|xlarge|.*)", Pattern.CASE_INSENSITIVE).matcher(str);
            if (m.find()) {
                String sType = m.group(1);
                String sSize = m.group(2);
                // The group text is already uppercase, so it compares directly against the enum
                // names.
                Type t = Stream.of(Type.values()).filter(it -> sType.equals(it.name())).findFirst().orElse(Type.UNKNOWN);
                Size s = Stream.of(Size.values()).filter(it -> sSize.equals(it.name())).findFirst().orElse(Size.UNKNOWN);
                return new Style(t, s);
            }
            return new Style(Type.UNKNOWN, Size.UNKNOWN);
        }

        /**
         * Value equality on type and size, consistent with hashCode, so two equal parses compare
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Style style = (Style) o;
            return type == style.type && size == style.size;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, size);
        }
    }

    /**
     * Leaves out rawHtml and extras.
     */
    @Override
    public String toString() {
        return "VisualAd{" + "underwriting=" + underwriting + ", id=" + id + ", clickUrl='" + clickUrl + '\'' + ", orientation='" + orientation + '\''
                + ", style='" + style + '\'' + ", visualUrl='" + visualUrl + '\'' + ", width=" + width + ", height=" + height + '}';

    }

    /**
     * Segment form of an ad: it has no categories and no start or end dates, and exposes its
     * VisualAdsExtra through getExtra.
     */
    public static class AdShortInfo extends SegmentShortInfo {
        private final ExtrasService.VisualAdsExtra extra;

        public AdShortInfo(
                long internalId, String title, String imageUrl, boolean hasAudio, boolean hasVideo, String category, boolean selected, String summary, ExtrasService.VisualAdsExtra extra) {
            super(internalId, title, imageUrl, hasAudio, hasVideo, Collections.emptySet(), category, selected, summary, null, null);
            this.extra = extra;
        }

        public ExtrasService.VisualAdsExtra getExtra() {
            return extra;
        }
    }

    // short info adapter
    public SegmentShortInfo toSegmentShortInfo() {
        // Uses id 0 and an empty title, puts visualUrl in the image slot and clickUrl in the
        // summary slot, and passes the extras field as is, so it is null unless extras() ran
        // first. Because imageUrl is visualUrl, a DFP visualUrl makes the clickUrl summary receive
        // the "&c=" suffix too.
        return new AdShortInfo(0, "", visualUrl, false, false, null, false, clickUrl, extras);
    }

    private ExtrasService.VisualAdsExtra extras;

    /**
     * Creates the VisualAdsExtra on the first call and reuses it afterwards, so every caller
     * shares one instance.
     */
    public ExtrasService.VisualAdsExtra extras() {
        ExtrasService.VisualAdsExtra e = extras;
        if (e == null) {
            e = new ExtrasService.VisualAdsExtra(this);
            extras = e;
        }
        return e;
    }

    private String rawHtml;

    public String getRawHtml() {
        return rawHtml;
    }

    public void setRawHtml(String rawHtml) {
        this.rawHtml = rawHtml;
    }

}
