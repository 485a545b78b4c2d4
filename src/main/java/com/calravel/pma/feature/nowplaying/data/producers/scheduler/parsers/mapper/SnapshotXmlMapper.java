/*
 * Reads one song field from an XML element by following a tag path down from that element and
 * returning the text where the path ends.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper;

import android.util.Log;

import com.annimon.stream.Optional;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SnapshotXmlMapper extends SnapshotBaseMapper<Element> {

    private static final String TAG = "XmlMapper";

    public SnapshotXmlMapper(MetadataMap metadataMap) {
        super(metadataMap);
    }

    @Override
    protected String findValue(Element data, List<String> pathSegments) {
        Element e = data;

        // The first segment is skipped; each following one descends to its first matching element.
        Iterator<String> tags = pathSegments.listIterator(1);
        // A missing tag makes item(0) return null, which ends the walk early.
        while (tags.hasNext() && e != null) {
            e = (Element) e.getElementsByTagName(tags.next()).item(0);
        }

        // A missing element is logged as a warning and returned as null.
        return Optional.ofNullable(e)
                .map(Node::getTextContent)
                .executeIfAbsent(() -> Log.w(TAG, "Can't find element"))
                .orElse(null);
    }
}
