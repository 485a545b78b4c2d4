/*
 * A paging PositionalDataSource that serves search results. The Paging library calls loadInitial
 * and then loadRange with positions, and each call becomes one searchSegments request with offset
 * equal to the position and a limit of pageSize. No total count is reported, so the list ends at
 * the first page that comes back empty. Factory gives each new data source its own API client.
 */
package com.calravel.pma.feature.search;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;

import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.impl.RbmApiFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Segments that match the search, page by page from the station's segment search.
 * A page that fails to load ends the list.
 */
class SearchResultDataSource extends PositionalDataSource<Segment> {

    private static final String TAG = "SearchResultDataSource";

    private final SearchParams params;
    private final int pageSize;
    private final RbmApi api;

    SearchResultDataSource(SearchParams params, int pageSize, RbmApi api) {
        this.params = params;
        this.pageSize = pageSize;
        this.api = api;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams loadParams, @NonNull LoadInitialCallback<Segment> callback) {
        // The initial load uses pageSize and ignores the requested load size. The start position
        // is passed back so the items land there; for example, a start of 40 with pageSize 20
        // fills positions 40 to 59.
        callback.onResult(search(loadParams.requestedStartPosition),
                loadParams.requestedStartPosition);
    }

    @Override
    public void loadRange(@NonNull LoadRangeParams loadParams, @NonNull LoadRangeCallback<Segment> callback) {
        // loadRange also asks for pageSize results from startPosition and ignores the range's own
        // load size.
        callback.onResult(search(loadParams.startPosition));
    }

    /** The page of {@code pageSize} results from {@code offset} on */
    private List<Segment> search(int offset) {
        try {
            // The request runs synchronously on whatever thread the Paging library calls the load
            // on.
            List<Segment> found = api.searchSegments(params.getKeywords(), offset, pageSize,
                    params.getSource(), params.getStationGroupdId());
            List<Segment> result = new ArrayList<>();
            // A null list and null entries are dropped, so a page can be shorter than pageSize.
            if (found != null) {
                for (Segment segment : found) {
                    if (segment != null) result.add(segment);
                }
            }
            return result;
        } catch (Exception e) {
            Log.w(TAG, "Search failed: " + params, e);
            // Any exception becomes an empty page, which the list treats as its end.
            return Collections.emptyList();
        }
    }

    static class Factory extends DataSource.Factory<Integer, Segment> {
        private final SearchParams params;
        private final int pageSize;

        Factory(SearchParams params, int pageSize) {
            this.params = params;
            this.pageSize = pageSize;
        }

        @NonNull
        @Override
        public DataSource<Integer, Segment> create() {
            // Each data source, including one created after an invalidation, gets a new RbmApi
            // from RbmApiFactory.
            return new SearchResultDataSource(params, pageSize, new RbmApiFactory().create());
        }
    }
}
