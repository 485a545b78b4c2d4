package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper;

import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extracts one song from a JSON object.
 */
public class SnapshotJsonMapper extends SnapshotBaseMapper<JSONObject> {

    private static final String TAG = "JsonMapper";

    public SnapshotJsonMapper(MetadataMap metadataMap) {
        super(metadataMap);
    }

    /**
     * Each segment descends into the member of that name; an array on the way is entered at its first
     * element. A value that is not an object or array ends the path: it is the value when no segment is left.
     */
    @Override
    protected String findValue(JSONObject data, List<String> pathSegments) {
        Object o = data;
        for (String segment : pathSegments) {
            if (o instanceof JSONArray) {
                o = ((JSONArray) o).opt(0);
            }
            if (!(o instanceof JSONObject)) {
                Log.w(TAG, "Can't find element " + segment);
                return null;
            }
            o = ((JSONObject) o).opt(segment);
        }
        if (o == null || o == JSONObject.NULL || o instanceof JSONObject || o instanceof JSONArray) {
            return null;
        }
        return o.toString();
    }
}
