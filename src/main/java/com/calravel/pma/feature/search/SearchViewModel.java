/*
 * Each setter replaces params with the value that SearchParams returns and then restarts the
 * search. stopSearch detaches the previous paged LiveData from searchResults and clears loading.
 * search then attaches a new LiveData from SearchInteractor.performSearch, and loading stays true
 * until its first list arrives. Empty keywords mean no search runs.
 */
package com.calravel.pma.feature.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.calravel.rbm.data.Segment;

/**
 * The search screen: the segments that match the keywords, in this station's or in all stations'
 * programs as the toggles choose, and the progress while the first page loads.
 */
public class SearchViewModel extends ViewModel {

    public enum Toggles {
        HIDE, THIS_STATION, ALL
    }

    private final SearchInteractor interactor = new SearchInteractor();

    private final MediatorLiveData<PagedList<Segment>> searchResults = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData<Toggles> stationFilter = new MutableLiveData<>();

    private SearchParams params = interactor.getInitialSearchParams();
    private LiveData<PagedList<Segment>> search;

    public SearchViewModel() {
        // The toggles start on THIS_STATION when the interactor says to use them, and on HIDE
        // otherwise; params keep the interactor's initial values.
        stationFilter.setValue(interactor.getUseToggles() ? Toggles.THIS_STATION : Toggles.HIDE);
    }

    public LiveData<PagedList<Segment>> getSearchResults() {
        return searchResults;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Toggles> stationFilter() {
        return stationFilter;
    }

    public void setKeywords(String keywords) {
        // Null becomes "" and text is trimmed, so "  jazz " searches "jazz". Blank text stops the
        // search but keeps the last results on screen, unlike onSearchClearClicked, which sets
        // them to null.
        params = params.keywords(keywords == null ? "" : keywords.trim());
        search();
    }

    public void setStationFilter(Toggles toggle) {
        // Picking the toggle that is already set does not restart the search.
        if (toggle == stationFilter.getValue()) return;
        stationFilter.setValue(toggle);
        // ALL clears the station group id; HIDE and THIS_STATION both use the interactor's station
        // id.
        params = params.stationGroupdId(toggle == Toggles.ALL ? null : interactor.getStationId());
        search();
    }

    public void onSearchClearClicked() {
        params = params.keywords("");
        stopSearch();
        searchResults.setValue(null);
    }

    private void search() {
        stopSearch();
        // With empty keywords, loading stays false from stopSearch, and searchResults keeps its
        // value.
        if (params.getKeywords().isEmpty()) return;
        loading.setValue(true);
        search = SearchInteractor.performSearch(params);
        // The first list clears loading, and every later list from the same source replaces the
        // results.
        searchResults.addSource(search, list -> {
            loading.setValue(false);
            searchResults.setValue(list);
        });
    }

    private void stopSearch() {
        if (search != null) {
            searchResults.removeSource(search);
            search = null;
        }
        loading.setValue(false);
    }
}
