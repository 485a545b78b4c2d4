/*
 * Finds a repeated element in an XML document along the metadata root path and maps each
 * occurrence to a SongInfo. findXmlArray descends from the document element while a tag matches
 * exactly one element, and isRemainingPathOkay checks any segments left after it stops. The
 * consumed path minus its last tag is stripped from the metadata map, so SnapshotXmlMapper reads
 * each entry's fields relative to the repeated element.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper;

import com.annimon.stream.Stream;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.SongInfo;

import java.util.List;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ListXmlMapper extends BaseMapper<Document> {
    public ListXmlMapper(MetadataMap metadataMap) {
        super(metadataMap);
    }

    @Override
    public Stream<SongInfo> apply(Document document) {
        final String rootPath = Objects.requireNonNull(metadataMap.findRootPath());
        final List<String> pathSegments = pathSplitter.splitToList(rootPath);
        final Tuple2<NodeList, String> result = findXmlArray(document, pathSegments);
        final NodeList nodeList = result.get1();
        // Example: segments hls, service, element with five element nodes give the path
        // hls.service.element, trimmed here to hls.service.
        final String elementPath = removeLastSegement(result.get2());
        final MetadataMap childMap = metadataMap.removeRootPath(elementPath);
        final int stopIndex = nodeList.getLength();
        final SnapshotXmlMapper songMapper = new SnapshotXmlMapper(childMap);
        return Stream.range(0, stopIndex)
                .map(nodeList::item)
                .map(Element.class::cast)
                .map(songMapper::buildSnapshot);
    }

    static Tuple2<NodeList, String> findXmlArray(Document xml, List<String> pathSegments) {
        // Find start
        Element e = xml.getDocumentElement();
        if (!e.getTagName().equals(pathSegments.get(0))) {
            throw LangUtils.error("path mismatch: expected:" + pathSegments.get(0) + ", found:"
                    + e.getTagName());
        }
        // Descend while each tag matches exactly one element.
        NodeList nodeList = null;
        boolean tryToFind = true;
        // Segment 0 was matched by the root, so the search starts at 1; a root path with only one
        // segment makes get(1) throw.
        int i = 1;
        int size = 0;
        while (tryToFind) {
            nodeList = e.getElementsByTagName(pathSegments.get(i++));
            size = nodeList.getLength();
            // getElementsByTagName searches all descendants; a single match before the last
            // segment is descended into, while several matches or reaching the last segment end
            // the search.
            if (size == 1 && i < pathSegments.size()) {
                // No array found yet => go to the next
                e = (Element) nodeList.item(0);
            } else {
                tryToFind = false;
            }
        }
        // The size check comes first, so isRemainingPathOkay never reads item 0 of an empty list.
        if (size <= 0 || !isRemainingPathOkay(nodeList, pathSegments, i)) {
            throw LangUtils.error("Not found array");
        }
        return Tuple.of(nodeList, Joiner.on(".").join(pathSegments.subList(0, i)));
    }

    /**
     * Check if the remaining path exists or not.
     */
    static boolean isRemainingPathOkay(NodeList nodeList, List<String> pathSegments, int i) {
        final int stopIndex = pathSegments.size();

        boolean found = true;
        while (found && i < stopIndex) {
            // Only the first matched element is followed for the remaining segments.
            nodeList = ((Element) nodeList.item(0)).getElementsByTagName(pathSegments.get(i++));
            if (nodeList.getLength() <= 0) {
                found = false;
            }
        }
        return found;
    }

    /**
     * Remove the last segment of a path. e.g. remove the last segment 'element' from 'hls.service.element'
     * The last segment must be an array.
     */
    static String removeLastSegement(String path) {
        // A one-segment path yields an empty string.
        List<String> segments = Splitter.on('.').splitToList(path);
        return Joiner.on('.').join(segments.subList(0, segments.size() - 1));
    }
}
