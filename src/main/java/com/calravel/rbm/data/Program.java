/*
 * Describes a program parsed from "program" XML by Simple XML, with every element optional and
 * unknown elements ignored (strict=false). Getters fill in defaults for missing values: display
 * order 100, popularity 0, grouping style SEPARATE. The segment list is copied when set and
 * exposed read-only. Equality and hashing use only the title, so two programs with different ids
 * and the same title are equal. Because the class is Serializable, its fields and serialVersionUID
 * determine whether stored instances can be read back.
 */
package com.calravel.rbm.data;

import com.annimon.stream.Objects;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.impl.CodecConverter;
import com.calravel.rbm.impl.ProgramGroupingStyleConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "program", strict=false)
public class Program implements Serializable {
    /**
     * Changing this value makes previously serialized Program objects fail to deserialize.
     */
    private static final long serialVersionUID = 2236845323569586520L;

    public static final String LAST_OPENED_FIELD_NAME = "lastOpened";

    /**
     * Boxed Integer fields stay null when their element is absent, while the primitive booleans
     * below stay false.
     */
    @Element(name = "id", required = false)
    private Integer id;
    
    @Element(name = "title", required = false)
    private String title;
    
    @Element(name = "popularity-score", required = false)
    private Integer popularityScore;
    
    /**
     * CodecConverter turns the media-type text into a Codec value.
     */
    @Element(name = "media-type", required = false)
    @Convert(CodecConverter.class)
    private Codec mediaType;
    
    @Element(name = "bookmarkable", required = false)
    private boolean bookmarkable;
    
    @Element(name = "url", required = false)
    private String url;
    
    @Element(name = "cove-feed", required = false)
    private boolean coveFeed;
    
    @Element(name = "direct-feed", required = false)
    private boolean directFeed;
    
    @Element(name = "program-logo-header", required = false)
    private String programLogo;
    
    @Element(name = "display-order", required = false)
    private Integer displayOrder;
    
    @Element(name = "enabled", required = false)
    private boolean enabled;

    @Element(name = "network", required = false)
    private Network network;

    /**
     * The initializers give an absent list element an empty list rather than null.
     */
    @ElementList(name = "audio-insert-times", required = false)
    private List<AudioInsertTime> audioInsertTimes = new ArrayList<>();

    @ElementList(name = "segments", required = false)
    private List<Segment> segments = new ArrayList<>();

    /**
     * Defaults to an empty string, not null, when the element is absent.
     */
    @Element(name = "cove-nola-root", required = false)
    private String coveNolaRoot="";

    @Element(name="direct-feed-url", required=false)
    private String directFeedUrl;

    /**
     * ProgramGroupingStyleConverter maps the text; an absent element leaves null, which
     * getGroupingStyle reports as SEPARATE.
     */
    @Element(name = "segment-grouping-style", required = false)
    @Convert(ProgramGroupingStyleConverter.class)
    private ProgramGroupingStyle groupingStyle;


    @Element(name = "auto-segue", required = false)
    private boolean autoSegue;

    @Element(name = "mm-slug", required = false)
    private String mSlug;

    // if a program has this set, it is a "show"
    @Element(name = "mm-show-id", required = false)
    private String mShowId;
    
    public Program () {
        
    }
    
    public Program (Integer id) {
        this.id = id;
    }
    
    public Program (String title) {
        this.title = title;
    }
    
    /**
     * A missing display order is reported as 100, e.g. null yields 100 while a parsed 5 yields 5.
     */
    public int getDisplayOrder() { 
        return displayOrder != null ? displayOrder : 100; 
    }


    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer programId) {
        this.id = programId;
    }

    @Deprecated
    public boolean isCoveFeed() {
        return coveFeed;
    }

    public void setCoveFeed(boolean coveFeed) {
        this.coveFeed = coveFeed;
    }

    public boolean isBookmarkable() {
        return bookmarkable;
    }

    public void setBookmarkable(boolean bookmarkable) {
        this.bookmarkable = bookmarkable;
    }

    public String getDirectFeedUrl() {
        return directFeedUrl;
    }

    public void setDirectFeedUrl(String directFeedUrl) {
        this.directFeedUrl = directFeedUrl;
    }

    /**
     * A missing score is reported as 0.
     */
    public int getPopularityScore() {
        return popularityScore != null ? popularityScore : 0;
    }

    public void setPopularityScore(Integer popularityScore) {
        this.popularityScore = popularityScore;
    }

    public Codec getMediaType() {
        return mediaType;
    }

    public void setMediaType(Codec mediaType) {
        this.mediaType = mediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDirectFeed() {
        return directFeed;
    }

    public void setDirectFeed(boolean directFeed) {
        this.directFeed = directFeed;
    }

    public String getProgramLogo() {
        return programLogo;
    }

    public void setProgramLogo(String programLogo) {
        this.programLogo = programLogo;
    }

    public List<AudioInsertTime> getAudioInsertTimes() {
        return audioInsertTimes;
    }

    public void setAudioInsertTimes(List<AudioInsertTime> audioInsertTimes) {
        this.audioInsertTimes = audioInsertTimes;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }
    
    /**
     * The view reflects later changes to the internal list but rejects modification; the Segment
     * objects themselves stay mutable.
     */
    public List<Segment> getSegments() {
        return Collections.unmodifiableList(segments);
    }
    
    public void setSegments(List<Segment> segments) {
        // The list is copied, so later changes by the caller don't reach this program; a null
        // argument throws NullPointerException from the ArrayList constructor.
        this.segments = new ArrayList<Segment>(segments);
    }

    @Override
    public String toString() {
        // Returns null when no title was parsed.
        return title;
    }

    public void setGroupingStyle(ProgramGroupingStyle style) {
        groupingStyle = style;
    }

    public ProgramGroupingStyle getGroupingStyle() {
        return groupingStyle != null ? groupingStyle : ProgramGroupingStyle.SEPARATE;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other instanceof Program) {
            // Two programs with null titles compare equal, since only the titles are compared.
            return Objects.equals(title, ((Program)other).title);
        }
        // Any object that is not a Program falls through to identity comparison, which returns
        // false here.
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal titles give equal hashes, and a null title hashes to 0.
        return title != null ? title.hashCode() : 0;
    }

    public String getCoveNolaRoot() {
        return coveNolaRoot;
    }

    public void setCoveNolaRoot(String root) {
        coveNolaRoot = root;
    }

    public boolean isAutoSegue() {
        return autoSegue;
    }

    public void setAutoSegue(boolean autoSegue) {
        this.autoSegue = autoSegue;
    }

    public String getShowId() { return mShowId; }

    public void setShowId(String showId) { this.mShowId = showId; }

    public String getSlug() { return mSlug; }

    public void setSlug(String slug) { this.mSlug = slug; }

    /**
     * A program counts as a show when its mm-show-id is non-empty according to
     * LangUtils.isNotEmpty.
     */
    public boolean isShow() { return LangUtils.isNotEmpty(mShowId); }

    public enum ProgramGroupingStyle {
        SEPARATE, DAY, WEEK, MONTH, YEAR
    }

    public boolean isEnabled() {
        return enabled;
    }
}
