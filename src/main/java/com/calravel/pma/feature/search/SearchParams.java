package com.calravel.pma.feature.search;

import com.google.common.base.MoreObjects;

/**
 * An immutable set of search criteria: keywords, source and a station group id. Each of the three
 * copy methods returns a new SearchParams that changes one value and keeps the other two. All
 * fields are final, so an instance already passed to a search keeps its values.
 */
class SearchParams {

    private final String keywords;
    private final String source;
    /**
     * Boxed type, so it can hold null, and nothing in this class checks for null.
     */
    private final Integer stationGroupdId;

    SearchParams(String keywords, String source, Integer stationGroupdId) {
        this.keywords = keywords;
        this.source = source;
        this.stationGroupdId = stationGroupdId;
    }

    String getKeywords() {
        return keywords;
    }

    String getSource() {
        return source;
    }

    Integer getStationGroupdId() {
        return stationGroupdId;
    }

    /**
     * For example, new SearchParams("", "s", 5).keywords("news") yields keywords "news", source
     * "s" and id 5, and the original instance stays unchanged.
     */
    SearchParams keywords(String keywords) {
        return new SearchParams(keywords, source, stationGroupdId);
    }

    SearchParams source(String source) {
        return new SearchParams(keywords, source, stationGroupdId);
    }

    SearchParams stationGroupdId(Integer stationGroupdId) {
        return new SearchParams(keywords, source, stationGroupdId);
    }

    @Override
    public String toString() {
        // Lists all three fields, for example SearchParams{keywords=news, source=s,
        // stationGroupdId=5}.
        return MoreObjects.toStringHelper(this)
                .add("keywords", keywords)
                .add("source", source)
                .add("stationGroupdId", stationGroupdId)
                .toString();
    }
}
