package com.calravel.player.stream.icy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One ICY metadata block of a stream, as {@link IcyMetadataParser} splits it:
 * {@code name='content'} pairs and the parts that carry no name.
 */
public class IcyMetadata {

    /** Name to content, e.g. {@code StreamTitle} to {@code Artist - Title}. */
    public final Map<String, String> data;

    /** Parts of the block without a name. */
    public final List<String> pureContent;

    public IcyMetadata(Map<String, String> data, List<String> pureContent) {
        this.data = Collections.unmodifiableMap(data);
        this.pureContent = Collections.unmodifiableList(pureContent);
    }

    @Override
    public String toString() {
        return "IcyMetadata{" + "data=" + data + ", pureContent=" + pureContent + '}';
    }
}
