/*
 * Maps one station-news-feed element through Simple XML; with no setters, its fields are filled by
 * the XML reader, and callers read only the title and the URL.
 */
package com.calravel.rbm.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A news feed of a station:
 * <pre>
 * &lt;station-news-feed&gt;
 *   &lt;news-feed-id&gt;3&lt;/news-feed-id&gt; &lt;news-feed-title&gt;Local news&lt;/news-feed-title&gt;
 *   &lt;news-feed-url&gt;https://..../rss.xml&lt;/news-feed-url&gt;
 * &lt;/station-news-feed&gt;
 * </pre>
 */
@Root(name = "station-news-feed", strict = false)
public class NewsFeed implements Serializable {
    private static final long serialVersionUID = -6216436297391027371L;

    /**
     * A primitive int, so a missing news-feed-id leaves 0 rather than null.
     */
    @Element(name = "news-feed-id", required = false)
    private int id;

    @Element(name = "news-feed-title", required = false)
    private String title;

    @Element(name = "news-feed-url", required = false)
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
