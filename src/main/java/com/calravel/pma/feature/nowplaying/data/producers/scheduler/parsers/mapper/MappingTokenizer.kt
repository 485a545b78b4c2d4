package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper

/**
 * Transforms template like <code>"artistName: ${tracks.track.trackInfo.artist}, trackName: ${tracks.track.trackInfo.title}</code>
 * to list of [MappingToken]
 */
interface MappingTokenizer {
    /**
     *
     * @param input template string
     * @return list of tokens
     */
    fun parse(input: String): List<MappingToken>
}
