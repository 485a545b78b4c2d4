/*
 * Shows the news screen: it picks a station that has news feeds, reads each of its feeds off the
 * main thread into NewsFeedModel groups, and shows them in an always-expanded ExpandedNewsAdapter.
 * loadNews starts the read, readFeeds fetches each feed in turn on an io thread, and showNews
 * hands the result to the adapter on the main thread. request holds the one running read, so a
 * newer read or the end of the view disposes it. A tapped item opens its details, and a tapped
 * feed title opens the whole feed.
 */
package com.calravel.news;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.databinding.FragmentNewsBinding;
import com.calravel.pma.feature.main.data.LiveFeeds;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.StreamPickerAdapter;
import com.calravel.rbm.data.NewsFeed;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The news screen: the first items of each news feed of the station (the live screen's one when it has
 * feeds, else the first station that has), under the feeds' titles. An item opens its details; a
 * feed's title opens the whole feed in {@link NewsCategoryActivity}.
 */
public class NewsFragment extends BaseFragment {
    private static final String TAG = NewsFragment.class.getSimpleName();

    /** Items of each feed shown here. */
    static final int PREVIEW_ITEMS = 5;

    private FragmentNewsBinding vb;
    private ExpandedNewsAdapter adapter;
    private Station station;
    /**
     * Position of station in the model's station list; NewsCategoryActivity receives it together
     * with the feed's group position.
     */
    private int stationPosition;
    private Disposable request;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vb = FragmentNewsBinding.inflate(inflater, container, false);
        return vb.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vb.indicator.setVisibility(View.GONE);
        // With this listener, image loads keep running while the list scrolls and pause only
        // during flings.
        vb.newsList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        vb.newsList.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            NewsCategoryActivity.start(requireContext(), groupPosition, stationPosition);
            // Returning true consumes the tap, so a group never collapses; the whole feed opens
            // instead.
            return true;
        });
        vb.newsList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            final Segment segment = adapter.getChild(groupPosition, childPosition);
            SegmentDetailsActivity.start(requireContext(), segment);
            return true;
        });

        adapter = new ExpandedNewsAdapter(requireContext(), new ArrayList<>());
        vb.newsList.setAdapter(adapter);

        station = newsStation();
        if (station != null) {
            // Falls back to 0 when the station's id is not in the model's list.
            stationPosition = indexOf(getModel().getStations(), station);
            loadNews();
        } else {
            // No station has news feeds, so nothing is loaded and the connection problem layout is
            // shown.
            Ui.setDisplaying(vb.connectionProblemLayout, true);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a pending read so that showNews can't run for a view that is gone; vb is nulled
        // afterwards for the same guard.
        if (request != null) {
            request.dispose();
        }
        vb = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Removes the items already in the menu, so only the news menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.news_category_menu, menu);
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_news_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            if (station != null) {
                loadNews();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The live screen's station when it has news feeds, else the first station that has. */
    @Nullable
    private Station newsStation() {
        final StreamPickerAdapter newsStations = StreamPickerAdapter.getNewsInstance();
        if (newsStations.getCount() == 0) {
            return null;
        }
        final Station live = getModel().getLiveSelectedStation();
        // INDEX_UNSET when there is no live station or the live station has no news feeds; both
        // cases fall back to the first news station.
        final int index = live == null ? StreamPickerAdapter.INDEX_UNSET : newsStations.getStationIndexById(live.getId());
        return newsStations.get(index == StreamPickerAdapter.INDEX_UNSET ? 0 : index);
    }

    private static int indexOf(List<Station> stations, Station station) {
        for (int i = 0; i < stations.size(); i++) {
            // Matched by id, not by object: a news station with id 7 maps to whichever model entry
            // has id 7.
            if (stations.get(i).getId() == station.getId()) {
                return i;
            }
        }
        return 0;
    }

    private void loadNews() {
        // Disposing the earlier read makes a refresh replace it, so an older result can't arrive
        // after a newer one.
        if (request != null) {
            request.dispose();
        }
        // Taken from the station now, before the background read begins.
        final List<NewsFeed> feeds = station.getNewsFeeds();
        request = Single.fromCallable(() -> readFeeds(feeds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showNews, e -> Log.w(TAG, "Error loading news", e));
    }

    private static List<NewsFeedModel> readFeeds(List<NewsFeed> feeds) {
        final List<NewsFeedModel> models = new ArrayList<>(feeds.size());
        for (NewsFeed feed : feeds) {
            final NewsFeedModel model = new NewsFeedModel();
            model.title = feed.getTitle();
            model.url = feed.getUrl();
            // A feed without an address, or one whose read throws, keeps null segments, and the
            // other feeds are still read.
            if (LangUtils.isNotEmpty(model.url)) {
                try {
                    model.segments = LiveFeeds.fetchNews(new URL(model.url), null, 0, PREVIEW_ITEMS, null);
                } catch (Exception e) {
                    Log.w(TAG, "Error reading the news feed " + model.url, e);
                }
            }
            models.add(model);
        }
        return models;
    }

    private void showNews(List<NewsFeedModel> models) {
        if (vb == null) {
            return;
        }
        boolean anyRead = false;
        for (NewsFeedModel model : models) {
            // One feed with items is enough to hide the connection problem layout.
            anyRead |= LangUtils.isNotEmpty(model.segments);
        }
        Ui.setDisplaying(vb.connectionProblemLayout, !anyRead);
        adapter.setNewsFeeds(models);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < models.size(); i++) {
            // Expanding each group here opens them at once instead of waiting for the expansion
            // that getGroupView posts.
            vb.newsList.expandGroup(i);
        }
    }
}
