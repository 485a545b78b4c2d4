package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper;

import com.annimon.stream.Stream;
import com.google.common.base.Splitter;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.Parser;

/**
 * Maps a metadata document of type T to songs, following the paths of a {@link MetadataMap}.
 * A path is a dot-separated list of names, e.g. {@code tracks.track.artistName}.
 *
 * @param <T> document type
 */
public abstract class BaseMapper<T> implements Parser<T> {

    protected final MetadataMap metadataMap;

    protected final Splitter pathSplitter = Splitter.on('.');

    protected BaseMapper(MetadataMap metadataMap) {
        this.metadataMap = metadataMap;
    }

    /**
     * @return the songs found in the document
     */
    public abstract Stream<SongInfo> apply(T data) throws Exception;

    @Override
    public Stream<SongInfo> parse(T response) throws Exception {
        return apply(response);
    }
}
