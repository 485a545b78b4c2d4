package com.calravel.commons.android.content

import android.content.UriMatcher
import android.net.Uri

/**
 * [uriMatcher] Matcher with mapping of URIs. The code of the matches corresponds to the data index in the [data] list.
 */
class UriMapper<T>(
    private val uriMatcher: UriMatcher,
    data: List<T>
) {

    /**
     * Position in this list equals the UriMatcher code assigned in build().
     */
    private val data: List<T> = data

    fun match(uri: Uri): T? {
        val index = uriMatcher.match(uri)
        // NO_MATCH is -1, so it has to be checked before indexing.
        return if (index != UriMatcher.NO_MATCH) {
            data[index]
        } else {
            null
        }
    }

    class Builder<T> {

        private var baseUri: Uri? = null

        /** Mapping between relative path with data element */
        private val mapping = HashMap<String, T>()

        /**
         * The path part of the URI gets the base path of the mapper.
         * @param uri the URI to specify the path and authority for further mapping of URIs with different endings
         * @throws IllegalArgumentException when the path or authority part are missing.
         */
        fun baseUri(uri: Uri) = apply {
            require(uri.path != null) { "uri.path == null" }
            require(uri.authority != null) { "uri.authority == null" }
            baseUri = uri
        }

        /**
         * Adds a new URI ending to match.
         * If the ending already exists, it gets overridden.
         * @param uriPathTemplate URI with the given path ending to match.
         */
        fun addPath(uriPathTemplate: String, data: T) = apply {
            mapping[uriPathTemplate] = data
        }

        /**
         * Builds the URI mapper for the added mappings.
         * The UriMapper is backed by an [android.content.UriMatcher]; each added path is registered
         * with the index of its data element as the match code.
         */
        fun build(): UriMapper<T> {
            // build() throws if baseUri() was never called.
            val baseUri = requireNotNull(baseUri) { "baseUri == null" }
            val basePath = baseUri.path
            val authority = baseUri.authority
            val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
            val data = mutableListOf<T>()
            // HashMap order is unspecified, but each code and its list position come from the same
            // iteration, so they stay aligned.
            for ((indexInData, keyValue) in mapping.entries.withIndex()) {
                val (path, listUri) = keyValue
                uriMatcher.addURI(authority, path(basePath, path), indexInData)
                data.add(listUri)
            }
            return UriMapper(uriMatcher, data)
        }

        /**
         * The parts are joined with no separator, e.g. "/events" + "/#" gives "/events/#", so
         * templates need their own leading slash.
         */
        fun path(part1: String?, part2: String) = if (part1 != null) part1 + part2 else part2

    }

}
