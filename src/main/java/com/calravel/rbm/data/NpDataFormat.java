/*
 * The predicates sort the mapping formats two ways: by period (daily or snapshot) and by encoding
 * (JSON or XML). NONE, ICY_METADATA and NPR_COMPOSER_DATA return false from all four;
 * MAPPING_DAILY_XML, for example, is daily and XML only.
 */
package com.calravel.rbm.data;

/**
 * Formats of NowPlaying data a station could return.
 */
public enum NpDataFormat {
    NONE,
    ICY_METADATA,
    MAPPING_DAILY_JSON,
    MAPPING_DAILY_XML,
    MAPPING_SNAPSHOT_JSON,
    MAPPING_SNAPSHOT_XML,
    NPR_COMPOSER_DATA;

    public boolean isDaily() {
        return this == MAPPING_DAILY_JSON || this == MAPPING_DAILY_XML;
    }

    public boolean isSnapshot() {
        return this == MAPPING_SNAPSHOT_JSON || this == MAPPING_SNAPSHOT_XML;
    }

    public boolean isXml() {
        return this == MAPPING_SNAPSHOT_XML || this == MAPPING_DAILY_XML;
    }

    public boolean isJson() {
        return this == MAPPING_SNAPSHOT_JSON || this == MAPPING_DAILY_JSON;
    }
}
