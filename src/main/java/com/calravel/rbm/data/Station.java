/*
 * Maps one station element of the API onto a serializable bean through Simple XML: unknown
 * elements are ignored, every child is optional, and the group order and live-stream format pass
 * through their own converters. Most getters return the stored value, but several derive one: the
 * display name falls back to the friendly name, the channel order text is parsed on first request
 * and cached in a transient field, the default stream falls back to the first stream, and the
 * refresh delay turns minutes into milliseconds. Equality rests on the id alone, while sorting
 * uses the case-insensitive display name and then the id.
 */
package com.calravel.rbm.data;

import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.PushNotificationTopic;
import com.calravel.rbm.impl.IntegerPairParser;
import com.calravel.rbm.impl.NpDataFormatConverter;
import com.calravel.rbm.impl.StationOrderConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * A station (a stream of the station group) as the RadioBookmark API sends it in
 * {@code /v2/stations/{id}.xml}, {@code /v2/station_group.xml} and {@code /stations.xml}
 * (element names of {@link com.calravel.rbm.Tags}; every element may be missing):
 * <pre>
 * &lt;stations&gt;
 *   &lt;station&gt;
 *     &lt;id&gt;586&lt;/id&gt; &lt;callsign&gt;KTSU&lt;/callsign&gt; &lt;band&gt;FM&lt;/band&gt; &lt;frequency&gt;90.9&lt;/frequency&gt;
 *     &lt;friendly-name&gt;KTSU 2&lt;/friendly-name&gt; &lt;display-name&gt;KTSU&lt;/display-name&gt; &lt;tagline&gt;..&lt;/tagline&gt;
 *     &lt;station-format&gt;news&lt;/station-format&gt; &lt;station-group&gt;..&lt;/station-group&gt;
 *     &lt;city/&gt; &lt;state/&gt; &lt;zip/&gt; &lt;latitude&gt;29.7&lt;/latitude&gt; &lt;longitude&gt;-95.3&lt;/longitude&gt;
 *     &lt;time-zone&gt;US/Central&lt;/time-zone&gt; &lt;time-zone-offset&gt;-6&lt;/time-zone-offset&gt;
 *     &lt;url/&gt; &lt;renewal-url/&gt; &lt;local-content-program-id/&gt;
 *     &lt;logo-url/&gt; &lt;large-logo-url/&gt; &lt;logo-header/&gt; &lt;logo-header-active/&gt; &lt;logo-chromecast-url/&gt;
 *     &lt;channel-logo/&gt; &lt;channel-active-logo/&gt; &lt;channel-inactive-logo/&gt;
 *     &lt;station-channel-order&gt;587-1, 588-2&lt;/station-channel-order&gt;   (children "id-order", see IntegerPairParser)
 *     &lt;station-group-order&gt;586-1, 14-3&lt;/station-group-order&gt;      (a number or "brandId-order" pairs, see StationOrderConverter)
 *     &lt;on-demand-source&gt;RBM&lt;/on-demand-source&gt; &lt;schedule-live-source&gt;RBMSchedule|PBSSchedule|None&lt;/schedule-live-source&gt;
 *     &lt;schedule-key/&gt;
 *     &lt;display-live-stream-url/&gt; &lt;display-live-stream-format&gt;Stream ID3&lt;/display-live-stream-format&gt; (see NpDataFormatConverter)
 *     &lt;display-live-stream-mapping/&gt;
 *     &lt;replay-underwriting-delay&gt;minutes&lt;/replay-underwriting-delay&gt; &lt;refresh-underwriting-delay&gt;minutes&lt;/refresh-underwriting-delay&gt;
 *     &lt;donation-phone/&gt; &lt;donation-sms/&gt; &lt;donation-sms-text/&gt; &lt;donation-sms-message/&gt;
 *     &lt;feedback-email/&gt; &lt;feedback-email-subject/&gt; &lt;feedback-phone/&gt; &lt;open-click-in-browser&gt;false&lt;/open-click-in-browser&gt;
 *     &lt;default-stream&gt; a stream &lt;/default-stream&gt;
 *     &lt;streams&gt;&lt;stream&gt;..&lt;/stream&gt;&lt;/streams&gt;                          (see Stream)
 *     &lt;station-news-feeds&gt;&lt;station-news-feed&gt;..&lt;/station-news-feed&gt;&lt;/station-news-feeds&gt; (see NewsFeed)
 *     &lt;station-layouts&gt;&lt;station-layout&gt;..&lt;/station-layout&gt;&lt;/station-layouts&gt; (see StationLayout)
 *     &lt;underwritings&gt;&lt;underwriting&gt;..&lt;/underwriting&gt;&lt;/underwritings&gt;     (see Underwriting)
 *     &lt;push-notification-topics&gt;&lt;push-notification-topic&gt;..&lt;/push-notification-topic&gt;&lt;/push-notification-topics&gt;
 *   &lt;/station&gt;
 * &lt;/stations&gt;
 * </pre>
 */
@Root(name = "station", strict = false)
public class Station implements Serializable, Comparable<Station> {
    /**
     * Kept fixed so that serialized stations keep reading back after compatible class changes; the
     * transient fields below are not written and come back null.
     */
    private static final long serialVersionUID = -3325481093402862263L;

    /**
     * A primitive int, so a station without an id element gets 0; equals and hashCode use only
     * this value, so all such stations are equal to one another.
     */
    @Element(name = "id", required = false)
    private int id;

    @Element(name = "callsign", required = false)
    private String callsign;

    @Element(name = "band", required = false)
    private String band;

    @Element(name = "frequency", required = false)
    private String frequency;

    /**
     * Read from friendly-name; getDisplayName falls back to this when display-name is missing or
     * empty.
     */
    @Element(name = "friendly-name", required = false)
    private String name;

    @Element(name = "display-name", required = false)
    private String displayName;

    @Element(name = "tagline", required = false)
    private String tagline;

    @Element(name = "station-format", required = false)
    private String format;

    @Element(name = "station-group", required = false)
    private String group;

    @Element(name = "city", required = false)
    private String city;

    @Element(name = "state", required = false)
    private String state;

    @Element(name = "zip", required = false)
    private String zip;

    /**
     * Primitive doubles, so a missing coordinate reads as 0.0 rather than null.
     */
    @Element(name = "latitude", required = false)
    private double latitude;

    @Element(name = "longitude", required = false)
    private double longitude;

    @Element(name = "time-zone", required = false)
    private String timeZone;

    /**
     * Boxed, so a missing offset stays null.
     */
    @Element(name = "time-zone-offset", required = false)
    private Integer timeZoneOffset;

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "renewal-url", required = false)
    private String renewalUrl;

    @Element(name = "local-content-program-id", required = false)
    private String localContentProgramId;

    @Element(name = "logo-url", required = false)
    private String logoUrl;

    @Element(name = "large-logo-url", required = false)
    private String largeLogoUrl;

    @Element(name = "logo-header", required = false)
    private String headerLogoUrl;

    @Element(name = "logo-header-active", required = false)
    private String activeHeaderLogoUrl;

    @Element(name = "logo-chromecast-url", required = false)
    private String logoChromecastUrl;

    @Element(name = "channel-logo", required = false)
    private String channelLogo;

    @Element(name = "channel-active-logo", required = false)
    private String channelActiveLogo;

    @Element(name = "channel-inactive-logo", required = false)
    private String channelInactiveLogo;

    /**
     * Kept as the raw text; getStationChannelOrder parses it on first use.
     */
    @Element(name = "station-channel-order", required = false)
    private String stationChannelOrder;

    /**
     * Turned into a single Integer by StationOrderConverter; stays null when the element is
     * absent.
     */
    @Element(name = "station-group-order", required = false)
    @Convert(StationOrderConverter.class)
    private Integer stationGroupOrder;

    @Element(name = "on-demand-source", required = false)
    private String onDemandSource;

    /**
     * The initializer makes an absent element read as None; getScheduleLiveSource also maps a null
     * value to None, so callers never get null from it.
     */
    @Element(name = "schedule-live-source", required = false)
    private String scheduleLiveSource = "None";

    @Element(name = "schedule-key", required = false)
    private String scheduleKey;

    @Element(name = "display-live-stream-url", required = false)
    private String displayLiveStreamUrl;

    /**
     * An absent element leaves NONE; present text passes through NpDataFormatConverter.
     */
    @Element(name = "display-live-stream-format", required = false)
    @Convert(NpDataFormatConverter.class)
    private NpDataFormat displayLiveStreamFormat = NpDataFormat.NONE;

    @Element(name = "display-live-stream-mapping", required = false)
    private String displayLiveStreamMapping;

    /**
     * Both delays are whole minutes; a missing element leaves 0.
     */
    @Element(name = "replay-underwriting-delay", required = false)
    private int replayUnderwritingDelay;

    @Element(name = "refresh-underwriting-delay", required = false)
    private int refreshUnderwritingDelay;

    @Element(name = "donation-phone", required = false)
    private String donationPhone;

    @Element(name = "donation-sms", required = false)
    private String smsDonationNumber;

    @Element(name = "donation-sms-text", required = false)
    private String smsDonationText;

    @Element(name = "donation-sms-message", required = false)
    private String smsDonationMessage;

    @Element(name = "feedback-email", required = false)
    private String feedbackEmail;

    @Element(name = "feedback-email-subject", required = false)
    private String feedbackEmailSubject;

    @Element(name = "feedback-phone", required = false)
    private String feedbackPhone;

    @Element(name = "open-click-in-browser", required = false)
    private boolean openClickInBrowser;

    @Element(name = "twitter-account", required = false)
    private String twitterAccount;

    @Element(name = "facebook-account", required = false)
    private String facebookAccount;

    /**
     * May stay null; getDefaultStream then falls back to the first entry of streams.
     */
    @Element(name = "default-stream", required = false)
    private Stream defaultStream;

    /**
     * The collections start empty, so a station without the element still hands out an empty list,
     * and the layout searches below can loop without a null check.
     */
    @ElementList(name = "streams", entry = "stream", required = false)
    private List<Stream> streams = new ArrayList<>();

    @ElementList(name = "station-news-feeds", entry = "station-news-feed", required = false)
    private List<NewsFeed> newsFeeds = new ArrayList<>();

    @ElementList(name = "station-layouts", entry = "station-layout", required = false)
    private List<StationLayout> stationLayouts = new ArrayList<>();

    @ElementList(name = "underwritings", entry = "underwriting", required = false)
    private List<Underwriting> underwritings = new ArrayList<>();

    @ElementList(name = "push-notification-topics", entry = "push-notification-topic", required = false)
    private List<PushNotificationTopic> pushNotificationTopics = new ArrayList<>();

    /** Miles from the user, set when stations are grouped by location. */
    private transient Integer distance;

    /**
     * Cache for getStationChannelOrder; because it is transient, it is null again after
     * deserialization and is rebuilt from the text on the next call.
     */
    private transient List<Integer> parsedStationChannelOrder;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    /**
     * The friendly name as read from XML, without the display-name fallback.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name shown in station lists; the friendly name when the station has none. */
    public String getDisplayName() {
        // isNotEmpty sends an empty display name to the fallback as well as a null one; when both
        // are missing, the result is null or the empty friendly name.
        return LangUtils.isNotEmpty(displayName) ? displayName : name;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getState() {
        return state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRenewalUrl() {
        return renewalUrl;
    }

    public void setRenewalUrl(String renewalUrl) {
        this.renewalUrl = renewalUrl;
    }

    public void setLocalContentProgramId(String localContentProgramId) {
        this.localContentProgramId = localContentProgramId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLargeLogoUrl(String largeLogoUrl) {
        this.largeLogoUrl = largeLogoUrl;
    }

    public String getHeaderLogoUrl() {
        return headerLogoUrl;
    }

    public String getActiveHeaderLogoUrl() {
        return activeHeaderLogoUrl;
    }

    public String getLogoChromecastUrl() {
        return logoChromecastUrl;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelActiveLogo() {
        return channelActiveLogo;
    }

    public String getChannelInactiveLogo() {
        return channelInactiveLogo;
    }

    /** Ids of the station's channels (child stations) in their order; empty for a station without channels. */
    public List<Integer> getStationChannelOrder() {
        // Parsed only once: later calls return the cached list, so the text is not parsed again
        // for this instance.
        if (parsedStationChannelOrder == null) {
            // A null or empty order gives Collections.emptyList(), which is immutable, so callers
            // cannot add to the result in that case.
            parsedStationChannelOrder = LangUtils.isEmpty(stationChannelOrder)
                    ? Collections.emptyList()
                    : IntegerPairParser.parse(stationChannelOrder);
        }
        return parsedStationChannelOrder;
    }

    /** Position of the station in its group, or null when the server gave none. */
    public Integer getStationGroupOrder() {
        return stationGroupOrder;
    }

    public String getOnDemandSource() {
        return onDemandSource;
    }

    public String getScheduleLiveSource() {
        // Maps a null field to None as well, so the result is never null.
        return scheduleLiveSource != null ? scheduleLiveSource : "None";
    }

    public String getScheduleKey() {
        return scheduleKey;
    }

    public String getDisplayLiveStreamUrl() {
        return displayLiveStreamUrl;
    }

    public NpDataFormat getDisplayLiveStreamFormat() {
        // NONE unless the XML gave a format.
        return displayLiveStreamFormat;
    }

    public String getDisplayLiveStreamMapping() {
        return displayLiveStreamMapping;
    }

    /** Minutes before the preroll underwriting is played again. */
    public int getReplayUnderwritingDelay() {
        // Returned in minutes as given, unlike the refresh delay below, which is converted to
        // milliseconds.
        return replayUnderwritingDelay;
    }

    public long getRefreshUnderwritingDelayMillis() {
        // Converts minutes to milliseconds: 15 becomes 900000, and a missing element gives 0.
        return TimeUnit.MINUTES.toMillis(refreshUnderwritingDelay);
    }

    public String getDonationPhone() {
        return donationPhone;
    }

    public String getSmsDonationNumber() {
        return smsDonationNumber;
    }

    public String getSmsDonationText() {
        return smsDonationText;
    }

    public String getSmsDonationMessage() {
        return smsDonationMessage;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public String getFeedbackEmailSubject() {
        return feedbackEmailSubject;
    }

    public String getFeedbackPhone() {
        return feedbackPhone;
    }

    /** The station's Twitter account, named in shared messages */
    public String getTwitterAccount() {
        return twitterAccount;
    }

    /** The station's Facebook account, named in shared messages */
    public String getFacebookAccount() {
        return facebookAccount;
    }

    public boolean getOpenClickInBrowser() {
        return openClickInBrowser;
    }

    /** The stream marked as default, or else the first one; null for a station without streams. */
    public Stream getDefaultStream() {
        // An explicit default stream wins even when it does not appear in the streams list.
        if (defaultStream != null) {
            return defaultStream;
        }
        // Otherwise the first listed stream is used: with streams [A, B] and no default element,
        // the result is A.
        return LangUtils.isEmpty(streams) ? null : streams.get(0);
    }

    public List<Stream> getStreams() {
        // Returns the live list, not a copy, so changes made by a caller change the station.
        return streams;
    }

    public List<NewsFeed> getNewsFeeds() {
        return newsFeeds;
    }

    public List<StationLayout> getStationLayouts() {
        return stationLayouts;
    }

    public List<Underwriting> getUnderwritings() {
        return underwritings;
    }

    public List<PushNotificationTopic> getPushNotificationTopics() {
        return pushNotificationTopics;
    }

    public Integer getDistance() {
        // Null until setDistance is called; it is not read from XML.
        return distance;
    }

    public void setDistance(int distance) {
        // Boxes the int into the Integer field, so after any call getDistance no longer returns
        // null.
        this.distance = distance;
    }

    public boolean containsNewsRiver() {
        // Each call scans the layouts again through findNewsRiver.
        return findNewsRiver() != null;
    }

    public StationLayout findNewsRiver() {
        // Returns the first layout flagged as a news river, in list order, or null when none is;
        // an empty list gives null.
        for (StationLayout layout : stationLayouts) {
            if (layout.isNewsRiver()) {
                return layout;
            }
        }
        return null;
    }

    public boolean containsGridSchedule() {
        // Like containsNewsRiver, this is true exactly when findGridSchedule returns a layout.
        return findGridSchedule() != null;
    }

    public StationLayout findGridSchedule() {
        // The same scan for the grid schedule layout: the first match wins, otherwise null.
        for (StationLayout layout : stationLayouts) {
            if (layout.isGridSchedule()) {
                return layout;
            }
        }
        return null;
    }

    @Override
    public int compareTo(Station other) {
        // Sorts by display name ignoring case, then by id; two stations that compare as 0
        // therefore also have the same id and are equal.
        return ByDisplayNameComparator.INSTANCE.compare(this, other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Stations are equal when their ids match, whatever their other fields hold; instanceof
        // also accepts subclasses.
        return o instanceof Station && ((Station) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so equal stations share a hash code, as equals requires.
        return id;
    }

    @Override
    public String toString() {
        // Shows only the id and friendly name, not the display name.
        return "Station{id=" + id + ", name='" + name + "'}";
    }

    /** Orders stations by their display name, ignoring case. */
    public static class ByDisplayNameComparator implements Comparator<Station>, Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Shared by compareTo; the comparator holds no state, so one instance serves every caller.
         */
        static final ByDisplayNameComparator INSTANCE = new ByDisplayNameComparator();

        @Override
        public int compare(Station lhs, Station rhs) {
            // A null display name is compared as the empty string, which sorts before any
            // non-empty name.
            String l = lhs.getDisplayName() == null ? "" : lhs.getDisplayName();
            String r = rhs.getDisplayName() == null ? "" : rhs.getDisplayName();
            // compareToIgnoreCase puts KTSU before kut, since t comes before u once case is
            // ignored.
            int result = l.compareToIgnoreCase(r);
            // Ties fall to the id, so KTSU with id 586 sorts before ktsu with id 587;
            // Integer.compare gives the sign without the overflow that subtracting ids could
            // produce.
            return result != 0 ? result : Integer.compare(lhs.id, rhs.id);
        }
    }
}
