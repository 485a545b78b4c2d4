/*
 * Immutable display summary of a segment. The constructor decides once whether imageUrl is a DFP
 * ad URL. For such items, generateNextDfpUid draws a fresh random "&c=" suffix that getImageUrl
 * and getSummary append to their stored values. Non-DFP items return imageUrl and summary
 * unchanged and ignore generateNextDfpUid.
 */
package com.calravel.rbm.data;

import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.lang.Randoms;

import java.time.ZonedDateTime;
import java.util.Set;

import javax.annotation.Nullable;

public class SegmentShortInfo {
    public final long internalId;
    public final @Nullable String title;
    private final @Nullable String imageUrl;
    public final boolean hasAudio;
    public final boolean hasVideo;
    public final Set<String> categories;
    public final @Nullable String category;
    public final boolean selected;
    private final @Nullable String summary;
    private final @Nullable ZonedDateTime startDate;
    private final @Nullable ZonedDateTime endDate;
    private final boolean dfp;
    /**
     * Shared by all instances; each next() call supplies the random value placed after "&c=" in
     * the suffix.
     */
    private static final Randoms.RndSeq<String> UID_RND = Randoms.onAlphabet("0123456789", 9);
    /**
     * The only mutable field; it stays unset until generateNextDfpUid runs, so for DFP items call
     * that before either getter.
     */
    private String dfpUidUrlPart;

    public SegmentShortInfo(long internalId, @Nullable String title, @Nullable String imageUrl, boolean hasAudio,
                            boolean hasVideo, Set<String> categories,
                            @Nullable String category, boolean selected, @Nullable String summary,
                            @Nullable ZonedDateTime startDate, @Nullable ZonedDateTime endDate) {
        this.internalId = internalId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.categories = categories;
        this.category = category;
        this.selected = selected;
        this.summary = summary;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dfp = isDfpUrl(imageUrl);
    }

    public void generateNextDfpUid() {
        if (dfp) {
            updateAndGetDfpUidUrlPart();
        }
    }

    public @Nullable String getImageUrl() {
        return dfp ? imageUrl + dfpUidUrlPart : imageUrl;
    }

    public @Nullable String getSummary() {
        return dfp ? summary + dfpUidUrlPart : summary;
    }

    public @Nullable ZonedDateTime getStartDate() {
        return startDate;
    }

    public @Nullable ZonedDateTime getEndDate() {
        return endDate;
    }

    /**
     * True only for a non-empty URL containing the DFP ad-request path; a null or empty URL gives
     * false, so such items never get a suffix.
     */
    private static boolean isDfpUrl(@Nullable String url) {
        return LangUtils.isNotEmpty(url) && url.contains("pubads.g.doubleclick.net/gampad");
    }

    private String updateAndGetDfpUidUrlPart() {
        return dfpUidUrlPart = "&c=" + UID_RND.next();
    }
}
