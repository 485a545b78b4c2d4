package com.calravel.rbm.data;

import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.extra.ExtrasService;
import com.calravel.rbm.impl.AirDateConverter;

import java.io.Serializable;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * A segment (an episode or a story) of a program, or an item of a news feed.
 * <p>
 * Programs send their segments as (read by {@link com.calravel.rbm.impl.SegmentParser} and by Simple XML
 * in {@code <program><segments>..</segments></program>}; search results are {@code <segments>} of these):
 * <pre>
 * &lt;segment&gt;
 *   &lt;id&gt;5&lt;/id&gt; &lt;title&gt;..&lt;/title&gt; &lt;url&gt;..&lt;/url&gt; &lt;description&gt;html&lt;/description&gt;
 *   &lt;air-date&gt;2024-01-31&lt;/air-date&gt; &lt;length&gt;seconds&lt;/length&gt; &lt;original-length&gt;seconds&lt;/original-length&gt;
 *   &lt;position&gt;0&lt;/position&gt; &lt;thumbnail-url/&gt; &lt;audio-url/&gt; &lt;video-url/&gt;
 *   &lt;program&gt;..&lt;/program&gt;                 (search results only)
 *   &lt;enclosure url="..." type="audio/mpeg"/&gt;  (pull parser only: image, audio or video by type)
 * &lt;/segment&gt;
 * </pre>
 * Items of news feeds ({@link #isNewsFeed()}) are made by the feed readers, which also set the
 * navigation, display method and features, authors, categories and airing dates.
 */
@Root(name = "segment", strict = false)
public class Segment implements Serializable {
    private static final long serialVersionUID = -4913870045522040163L;

    @Element(name = "id", required = false)
    private Integer id;

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "description", required = false)
    private String segmentDescription;

    @Element(name = "air-date", required = false)
    @Convert(AirDateConverter.class)
    private Date airDate;

    @Element(name = "length", required = false)
    private Integer length;

    @Element(name = "original-length", required = false)
    private Integer originalLength;

    @Element(name = "position", required = false)
    private Integer position;

    @Element(name = "thumbnail-url", required = false)
    private String imageUrl;

    @Element(name = "audio-url", required = false)
    private String audioUrl;

    @Element(name = "video-url", required = false)
    private String videoUrl;

    private Boolean expired;
    private Boolean fingerprinting;
    private Program program;
    private long internalId;

    private boolean newsFeed;
    private String shortDescription;
    private String selectNavigation;
    private String pbsMmShowId;
    private String pbsMmAssetId;
    private String onDemandSource;
    private boolean rbmOnDemandLastEpisode;
    private boolean hidePlayer;
    private DisplayMethod displayMethod;
    private List<String> authors = new ArrayList<>();
    private Set<String> categories = new LinkedHashSet<>();
    private Set<String> displayFeatures = new HashSet<>();
    private List<String> filterCriteria = new ArrayList<>();
    private Date startDate;
    private Date endDate;

    private ExtrasService.SegmentExtra extras;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getSegmentDescription() {
        return segmentDescription;
    }

    public void setSegmentDescription(String segmentDescription) {
        this.segmentDescription = segmentDescription;
    }

    /** A short plain description (a news item's summary); the description when there is none. */
    public String getShortDescription() {
        return shortDescription != null ? shortDescription : segmentDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public Date getAirDate() {
        return airDate;
    }

    public void setAirDate(Date airDate) {
        this.airDate = airDate;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getOriginalLength() {
        return originalLength;
    }

    public void setOriginalLength(Integer originalLength) {
        this.originalLength = originalLength;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setExpired(Boolean expired) {
        this.expired = expired;
    }

    public void setFingerprinting(Boolean fingerprinting) {
        this.fingerprinting = fingerprinting;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean hasAudio() {
        return LangUtils.isNotEmpty(audioUrl);
    }

    public boolean hasVideo() {
        return LangUtils.isNotEmpty(videoUrl);
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    /** The key of the segment in the app's segment cache. */
    public long getInternalId() {
        return internalId;
    }

    public void setInternalId(long internalId) {
        this.internalId = internalId;
    }

    /** Whether the segment is an item of a news feed rather than of an on-demand program. */
    public boolean isNewsFeed() {
        return newsFeed;
    }

    public void setNewsFeed(boolean newsFeed) {
        this.newsFeed = newsFeed;
    }

    /** Where a click on the segment leads instead of its details, or null. */
    public Navigation getSelectNavigation() {
        return Navigation.from(selectNavigation);
    }

    public void setSelectNavigation(String selectNavigation) {
        this.selectNavigation = selectNavigation;
    }

    public String getPbsMmShowId() {
        return pbsMmShowId;
    }

    public void setPbsMmShowId(String pbsMmShowId) {
        this.pbsMmShowId = pbsMmShowId;
    }

    public String getPbsMmAssetId() {
        return pbsMmAssetId;
    }

    public void setPbsMmAssetId(String pbsMmAssetId) {
        this.pbsMmAssetId = pbsMmAssetId;
    }

    public String getOnDemandSource() {
        return onDemandSource;
    }

    public void setOnDemandSource(String onDemandSource) {
        this.onDemandSource = onDemandSource;
    }

    public boolean isRBMOnDemandLastEpisode() {
        return rbmOnDemandLastEpisode;
    }

    public void setRBMOnDemandLastEpisode(boolean rbmOnDemandLastEpisode) {
        this.rbmOnDemandLastEpisode = rbmOnDemandLastEpisode;
    }

    public boolean isHidePlayer() {
        return hidePlayer;
    }

    public void setHidePlayer(boolean hidePlayer) {
        this.hidePlayer = hidePlayer;
    }

    public DisplayMethod getDisplayMethod() {
        return displayMethod;
    }

    public void setDisplayMethod(DisplayMethod displayMethod) {
        this.displayMethod = displayMethod;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public void setAuthors(List<String> authors) {
        this.authors = authors != null ? authors : new ArrayList<>();
    }

    /** The authors separated by commas; null when the segment has none. */
    public String formatAuthors() {
        return LangUtils.isEmpty(authors) ? null : String.join(", ", authors);
    }

    public Set<String> getCategories() {
        return categories;
    }

    public void setCategories(Set<String> categories) {
        this.categories = categories != null ? categories : new LinkedHashSet<>();
    }

    public Set<String> getDisplayFeatures() {
        return displayFeatures;
    }

    public void setDisplayFeatures(Set<String> displayFeatures) {
        this.displayFeatures = displayFeatures != null ? displayFeatures : new HashSet<>();
    }

    public List<String> getFilterCriteria() {
        return filterCriteria;
    }

    public void setFilterCriteria(List<String> filterCriteria) {
        this.filterCriteria = filterCriteria != null ? filterCriteria : new ArrayList<>();
    }

    /** Start of the time the item is on air (news-river items), or null. */
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public ExtrasService.SegmentExtra extras() {
        if (extras == null) {
            extras = new ExtrasService.SegmentExtra();
        }
        return extras;
    }

    /** The short form of the segment that lists and grids show; it refers back by {@link #getInternalId()}. */
    public SegmentShortInfo toSegmentShortInfo() {
        return new SegmentShortInfo(internalId, title, imageUrl, hasAudio(), hasVideo(),
                Collections.unmodifiableSet(categories),
                categories.isEmpty() ? null : categories.iterator().next(),
                false, getShortDescription(), zoned(startDate), zoned(endDate));
    }

    private static ZonedDateTime zoned(Date date) {
        return date == null ? null : ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    @Override
    public String toString() {
        return "Segment{id=" + id + ", title='" + title + "'}";
    }
}
