/*
 * Reads the search settings from app resources and builds paged search results. The initial params
 * have empty keywords, the configured source and the station id. performSearch wraps a
 * SearchResultDataSource factory in a LiveData of paged lists.
 */
package com.calravel.pma.feature.search;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.rbm.data.Segment;

class SearchInteractor {

    /**
     * Passed both to the data source and to the PagedList config, so both agree on 100 items per
     * page.
     */
    private static final int PAGE_SIZE = 100;
    private static final String TAG = "SearchInteractor";

    SearchParams getInitialSearchParams() {
        return new SearchParams("", Res.str(R.string.cfg_search_source), getStationId());
    }

    int getStationId() {
        return Res.intg(R.integer.stationId);
    }

    boolean getUseToggles() {
        return Res.bool(R.bool.cfg_search_displayToggles);
    }

    static LiveData<PagedList<Segment>> performSearch(SearchParams params) {
        // Placeholders are off, so the list holds only loaded items and grows as pages arrive.
        // Each call builds a new, independent LiveData.
        return new LivePagedListBuilder<>(
                new SearchResultDataSource.Factory(params, PAGE_SIZE),
                new PagedList.Config.Builder()
                        .setEnablePlaceholders(false)
                        .setPageSize(PAGE_SIZE)
                        .build())
                .build();
    }
}
