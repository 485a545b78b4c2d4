/*
 * Checks that a search asks the segment search endpoint of a local HTTP server and that the first
 * page of the paged result holds the served segment. The test points the API's base URL at the
 * server and makes the architecture task executor run its work inline, so that the LiveData's
 * first value arrives while the test thread is still observing. It then reads the recorded
 * request, and tearDown removes the delegate and closes the server.
 */
package com.calravel.pma.feature.search;

import static org.junit.Assert.assertEquals;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.paging.PagedList;

import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.Segment;
import com.calravel.testing.Fixtures;
import com.calravel.testing.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchInteractorTest {
    /**
     * Set inside the test, because it needs the fixture it serves.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        ArchTaskExecutor.getInstance().setDelegate(null);
        server.close();
    }

    /** The search's first page comes from the station group's segment search. */
    @Test
    public void searchListsTheMatchingSegments() throws Exception {
        server = new LocalServer().serve("/v2/segments/search.xml", Fixtures.read("/rbm/search.xml"));
        // Static configuration, so every RbmApi request from here on goes to the local server.
        RbmApi.config.baseUrl = server.url();
        // Disk and main-thread tasks run at once on the calling thread, and isMainThread answers
        // true, so building the PagedList needs no looper or background thread.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        List<PagedList<Segment>> results = new ArrayList<>();

        // The observer has no lifecycle owner, so it stays registered and appends each emitted
        // PagedList.
        SearchInteractor.performSearch(new SearchParams("jazz", "RBM", 586)).observeForever(results::add);

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).size());
        assertEquals("Jazz at noon", results.get(0).get(0).getTitle());
        // The query, source and station group appear as search, source and station_group_id, and
        // the first page asks from offset 0 with a limit of 100.
        assertEquals("/v2/segments/search.xml?source=RBM&station_group_id=586&search=jazz&offset=0&limit=100",
                server.requests.get(0));
    }
}
