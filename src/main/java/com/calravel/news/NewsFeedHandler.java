/*
 * SAX handler that turns an RSS feed into segments as it reads. startElement opens an item and
 * reads attribute-based media, and characters gathers text. endElement either records
 * channel-level display features and filter criteria (outside items) or fills the current item's
 * fields, closing the item through endItem. The current item and the text buffer are state shared
 * across these callbacks, so one handler serves one parse. Read the channel values through the
 * getters after parsing ends.
 */
package com.calravel.news;

import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.DisplayMethod;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.impl.DisplayMethodConverter;

import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an RSS 2.0 news feed (parsed without namespaces, so elements keep their prefixes) into
 * segments, handing each to the listener as soon as it is read:
 * <pre>
 * &lt;rss version="2.0" xmlns:media=".." xmlns:dc=".." xmlns:content=".." xmlns:rbm=".."&gt;&lt;channel&gt;
 *   &lt;rbm:displayFeature&gt;FilterPanel&lt;/rbm:displayFeature&gt;     (any number; features of the whole feed)
 *   &lt;rbm:filterCriterion&gt;Sports&lt;/rbm:filterCriterion&gt;        (any number)
 *   &lt;item&gt;
 *     &lt;title/&gt; &lt;link/&gt; &lt;description&gt;html&lt;/description&gt; &lt;content:encoded&gt;html&lt;/content:encoded&gt;
 *     &lt;pubDate&gt;Wed, 31 Jan 2024 10:00:00 +0000&lt;/pubDate&gt; &lt;author/&gt; &lt;dc:creator/&gt; &lt;category/&gt;
 *     &lt;enclosure url=".." type="audio/mpeg"/&gt; &lt;media:content url=".." type="video/mp4"/&gt; &lt;media:thumbnail url=".."/&gt;
 *     &lt;rbm:summary/&gt; &lt;rbm:displayMethod&gt;InAppDescription|InAppLink|InBrowserLink|InNewsRiverLink&lt;/rbm:displayMethod&gt;
 *     &lt;rbm:displayFeature/&gt; &lt;rbm:filterCriterion/&gt; &lt;rbm:selectNavigation&gt;/ondemand/12&lt;/rbm:selectNavigation&gt;
 *     &lt;rbm:pbsMmShowId/&gt; &lt;rbm:pbsMmAssetId/&gt; &lt;rbm:onDemandSource/&gt; &lt;rbm:onDemandLastEpisode&gt;false&lt;/rbm:onDemandLastEpisode&gt;
 *     &lt;rbm:hidePlayer&gt;false&lt;/rbm:hidePlayer&gt;
 *     &lt;rbm:startDate&gt;2024-01-31T10:00:00Z&lt;/rbm:startDate&gt; &lt;rbm:endDate/&gt;   (when a river item is on air)
 *   &lt;/item&gt;
 * &lt;/channel&gt;&lt;/rss&gt;
 * </pre>
 * Parsing stops with {@link BreakParsingException} once {@code maxNewsCount} items (if above 0) were read;
 * with a {@code category}, only the items of that category are handed over.
 */
public class NewsFeedHandler extends DefaultHandler {

    /**
     * Called on the parsing thread, once for each item that passes the category filter, in feed
     * order.
     */
    public interface Listener {
        void onSegmentParsed(Segment segment);
    }

    /** Thrown to stop reading once enough items were read. */
    public static class BreakParsingException extends SAXException {
        public BreakParsingException() {
            super("Max news count reached");
        }
    }

    private static final String RBM = "rbm:";

    private final String feedUrl;
    private final String category;
    private final int perPageCount;
    private final int maxNewsCount;
    private final Listener listener;

    /**
     * The set keeps each feed-wide feature once, in first-seen order. The criteria list keeps
     * duplicates.
     */
    private final Set<String> displayFeatures = new LinkedHashSet<>();
    private final List<String> filterCriteria = new ArrayList<>();
    /**
     * Holds only the text since the last element boundary, because it is cleared at every start
     * and end tag.
     */
    private final StringBuilder text = new StringBuilder();

    /**
     * Null while outside an item, and channel elements are read only then, so a channel tag inside
     * an item counts as the item's own.
     */
    private Segment item;
    /**
     * Counts only items handed to the listener, so filtered-out items never bring the limit
     * closer.
     */
    private int count;

    public NewsFeedHandler(String feedUrl, String category, int perPageCount, int maxNewsCount, Listener listener) {
        this.feedUrl = feedUrl;
        this.category = category;
        this.perPageCount = perPageCount;
        this.maxNewsCount = maxNewsCount;
        this.listener = listener;
    }

    /** The display features the feed asks for as a whole. */
    public Set<String> getDisplayFeatures() {
        return displayFeatures;
    }

    /** The criteria the feed's filter panel offers. */
    public List<String> getFilterCriteria() {
        return filterCriteria;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing here drops any text that comes before a child element, so a parent's value is
        // only the text after its last child.
        text.setLength(0);
        if ("item".equals(qName)) {
            item = new Segment();
            item.setNewsFeed(true);
        } else if (item != null) {
            switch (qName) {
                case "enclosure":
                case "media:content":
                    readMedia(attributes.getValue("url"), attributes.getValue("type"));
                    break;
                case "media:thumbnail":
                    // A thumbnail never overrides an image already set, but an image enclosure
                    // read later does replace it.
                    if (item.getImageUrl() == null) {
                        item.setImageUrl(attributes.getValue("url"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String value = text.toString().trim();
        text.setLength(0);
        if (item == null) {
            readChannel(qName, value);
        } else if ("item".equals(qName)) {
            endItem();
        } else {
            readItem(qName, value);
        }
    }

    private void readChannel(String qName, String value) {
        if ((RBM + "displayFeature").equals(qName) && !value.isEmpty()) {
            displayFeatures.add(value);
        } else if ((RBM + "filterCriterion").equals(qName) && !value.isEmpty()) {
            filterCriteria.add(value);
        }
    }

    private void readItem(String qName, String value) {
        switch (qName) {
            case "title":
                item.setTitle(value);
                break;
            case "link":
                item.setUrl(value);
                break;
            case "description":
                // content:encoded always wins: it overwrites a description read before it, and a
                // later description leaves it alone.
                if (item.getSegmentDescription() == null) {
                    item.setSegmentDescription(value);
                }
                break;
            case "content:encoded":
                item.setSegmentDescription(value);
                break;
            case "pubDate":
                item.setAirDate(parseDate(value));
                break;
            case "author":
            case "dc:creator":
                // An author given both as author and dc:creator is listed once; categories are not
                // deduplicated.
                if (!value.isEmpty() && !item.getAuthors().contains(value)) {
                    item.getAuthors().add(value);
                }
                break;
            case "category":
                if (!value.isEmpty()) {
                    item.getCategories().add(value);
                }
                break;
            case RBM + "summary":
                item.setShortDescription(value);
                break;
            case RBM + "displayMethod":
                item.setDisplayMethod(parseDisplayMethod(value));
                break;
            case RBM + "displayFeature":
                if (!value.isEmpty()) {
                    item.getDisplayFeatures().add(value);
                }
                break;
            case RBM + "filterCriterion":
                if (!value.isEmpty()) {
                    item.getFilterCriteria().add(value);
                }
                break;
            case RBM + "selectNavigation":
                // An empty value is stored as null, so the navigation and the on-demand source
                // read as absent.
                item.setSelectNavigation(LangUtils.isEmpty(value) ? null : value);
                break;
            case RBM + "pbsMmShowId":
                item.setPbsMmShowId(value);
                break;
            case RBM + "pbsMmAssetId":
                item.setPbsMmAssetId(value);
                break;
            case RBM + "onDemandSource":
                item.setOnDemandSource(LangUtils.isEmpty(value) ? null : value);
                break;
            case RBM + "onDemandLastEpisode":
                // Boolean.parseBoolean gives true only for "true" in any letter case; anything
                // else, including empty, is false.
                item.setRBMOnDemandLastEpisode(Boolean.parseBoolean(value));
                break;
            case RBM + "hidePlayer":
                item.setHidePlayer(Boolean.parseBoolean(value));
                break;
            case RBM + "startDate":
                item.setStartDate(parseDate(value));
                break;
            case RBM + "endDate":
                item.setEndDate(parseDate(value));
                break;
            default:
                break;
        }
    }

    private void endItem() throws BreakParsingException {
        Segment segment = item;
        // Cleared first, so text between this item and the next goes to the channel branch.
        item = null;
        // With a category, an item passes only if one of its category elements equals it exactly;
        // category "Sports" drops an item tagged only "sports".
        if (category != null && !segment.getCategories().contains(category)) {
            return;
        }
        listener.onSegmentParsed(segment);
        count++;
        // With maxNewsCount 5, the fifth passed item throws right after it is delivered; 0 or less
        // means no limit.
        if (maxNewsCount > 0 && count >= maxNewsCount) {
            throw new BreakParsingException();
        }
    }

    /** An enclosure is the item's image, audio or video by its type (or else by the file name). */
    private void readMedia(String url, String type) {
        if (LangUtils.isEmpty(url)) {
            return;
        }
        // A declared type wins. Without one, the type is guessed from the file name, and a url
        // with no known type is ignored.
        String mime = LangUtils.isNotEmpty(type) ? type : URLConnection.guessContentTypeFromName(url);
        if (mime == null) {
            return;
        }
        if (mime.startsWith("image/")) {
            // Each media element overwrites an earlier one of its kind, so the item keeps the last
            // image, audio or video it lists.
            item.setImageUrl(url);
        } else if (mime.startsWith("audio/")) {
            item.setAudioUrl(url);
        } else if (mime.startsWith("video/")) {
            item.setVideoUrl(url);
        }
    }

    private static DisplayMethod parseDisplayMethod(String value) {
        return new DisplayMethodConverter().deserialize(value);
    }

    /** An RFC 822 date (pubDate) or an ISO-8601 one; null when it is neither. */
    static Date parseDate(String value) {
        if (LangUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Locale.US lets English day and month names such as "Wed, 31 Jan 2024 10:00:00 +0000"
            // parse on any device. A new format is made per call because SimpleDateFormat keeps
            // mutable state.
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(value);
        } catch (ParseException e) {
            try {
                // The ISO fallback needs an offset, e.g. "2024-01-31T10:00:00Z"; a date without
                // one yields null.
                return Date.from(OffsetDateTime.parse(value).toInstant());
            } catch (RuntimeException notIso) {
                return null;
            }
        }
    }

    @Override
    public String toString() {
        return "NewsFeedHandler{" + feedUrl + ", items=" + count + '}';
    }
}
