/*
 * Shows the news segments of one station's feed in an expandable list and downloads them on a
 * background task. The start helper passes a feed index and a station index as extras. onCreate
 * uses them to title the action bar, clears the stored download time and forces a download.
 * updateNewsFeeds cancels any running task, resets the feed list and launches
 * DownloadNewsSegmentsTask. Its onPostExecute lazily creates the adapter, appends the downloaded
 * model, stores the download time and swaps the spinner back for the refresh item. Tapping a
 * segment opens its details screen.
 */
package com.calravel.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.databinding.FragmentNewsBinding;
import com.calravel.pma.feature.main.data.LiveFeeds;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.rbm.data.NewsFeed;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NewsCategoryActivity extends BaseActivity {
    private static final String TAG = NewsCategoryActivity.class.getSimpleName();
    public static final String SELECTED_ARTICLE = "selectedArticle";
    private static final String NEWS_FEEDS_POSITION = "news_feeds_position";
    private static final String STATION_POSITION = "station_position";
    public static final String LAST_NEWS_DOWNLOAD = "lastNewsDownload";
    /**
     * 15 * 60 * 1000 = 900000 ms, fifteen minutes; a non-forced update only downloads once this
     * much time has passed since the stored download time.
     */
    public static final int DOWNLOAD_INTERVAL = 15 * 60 * 1000; // milliseconds
    private PauseOnScrollListener mPauseListener;
    private ExpandedNewsAdapter expandedNewsAdapter;

    /**
     * Replaced with a fresh list on every update that downloads; onPostExecute appends to it and
     * hands it to the adapter, so after one download it holds a single model.
     */
    private ArrayList<NewsFeedModel> newsFeeds = new ArrayList<>();
    private Station mCurrentStation;

    private SharedPreferences sharedPreferences;
    private int showingGroupPosition;
    private FragmentNewsBinding vb;
    private MenuItem refreshMenuItem;
    private AsyncTask<Void, Void, NewsFeedModel> downloadTask;

    /**
     * stationPosition indexes the model's station list and newsFeedsPosition indexes that
     * station's news feeds.
     */
    public static void start(final Context context, final int newsFeedsPosition, final int stationPosition) {
        context.startActivity(new Intent(context, NewsCategoryActivity.class)
                .putExtra(NEWS_FEEDS_POSITION, newsFeedsPosition)
                .putExtra(STATION_POSITION, stationPosition)
        );
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate has already begun finishing the activity, setup stops here so no
        // views are inflated and no download starts.
        if (isFinishing()) {
            return;
        }
        // Window features must be requested before setContentView, otherwise the window throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        vb = FragmentNewsBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        sharedPreferences = getPreferences(MODE_PRIVATE);
        final Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the extra is absent, so a missing position falls back to the first
        // feed or station.
        showingGroupPosition = bundle.getInt(NEWS_FEEDS_POSITION);
        final int staionPosition = getIntent().getExtras().getInt(STATION_POSITION);

        final ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar, "action bar is null");
        actionBar.setTitle(getStationInfoByIndex(staionPosition).getNewsFeeds().get(showingGroupPosition).getTitle());
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // With the key removed, getLong later returns 0L, so the elapsed time is measured from the
        // epoch and always exceeds DOWNLOAD_INTERVAL; commit writes synchronously.
        editor.remove(LAST_NEWS_DOWNLOAD);
        editor.commit();
        // Image loading keeps running during a normal scroll and pauses only while the list is
        // flung.
        mPauseListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);

        vb.newsList.setOnChildClickListener(onChildClickListener);
        vb.newsList.setOnGroupClickListener(onGroupClickListener);
        vb.newsList.setOnScrollListener(mPauseListener);
        vb.newsList.setVisibility(View.VISIBLE);
        vb.indicator.setVisibility(View.GONE);

        mCurrentStation = getStationInfoByIndex(staionPosition);
        updateNewsFeeds(true);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        menu.clear();
        inflater.inflate(R.menu.news_category_menu, menu);
        // The menu starts with refresh hidden and the spinner showing because onCreate has already
        // begun a download; hideRefreshIndicator reverses both when the task completes.
        refreshMenuItem = menu.findItem(R.id.menu_refresh);
        refreshMenuItem.setVisible(false);
        setSupportProgressBarIndeterminateVisibility(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                updateNewsFeeds(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
            // Returning true marks the group click as handled, so tapping a group header neither
            // expands nor collapses it.
            return true;
        }
    };

    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
            // The segment is found through the adapter's data using the group and child positions
            // reported by the list.
            final Segment segment = expandedNewsAdapter.getData().get(groupPosition).segments.get(childPosition);
            SegmentDetailsActivity.start(NewsCategoryActivity.this, segment);
            return false;
        }

    };


    private Station getStationInfoByIndex(final int index) {
        final List<Station> stations = getModel().getStations();
        // An index past the end gives null instead of throwing; with 3 stations, index 3 returns
        // null.
        return index < stations.size() ? stations.get(index) : null;
    }

    /**
     * The refresh item may still be null if the options menu has not been created yet, hence the
     * check before hiding it.
     */
    private void showRefreshIndicator() {

        if (getActivity() != null) {
            if (refreshMenuItem != null) {
                refreshMenuItem.setVisible(false);
            }
            setSupportProgressBarIndeterminateVisibility(true);
        }
    }

    private void hideRefreshIndicator() {
        if (getActivity() != null) {
            if (refreshMenuItem != null) {
                refreshMenuItem.setVisible(true);
            }
            setSupportProgressBarIndeterminateVisibility(false);
        }
    }

    private void updateNewsFeeds(final boolean forceUpdate) {
        // cancel(true) interrupts the running task; a cancelled AsyncTask gets onCancelled instead
        // of onPostExecute, so its result is never appended to the list.
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloadTask.cancel(true);
        }
        final Long lastNewsDownloadTime = sharedPreferences
                .getLong(LAST_NEWS_DOWNLOAD, 0L);

        // With no stored time the elapsed value is the whole current time and passes; if the last
        // download was 10 minutes ago (600000 ms) and forceUpdate is false, nothing is downloaded.
        if ((System.currentTimeMillis() - lastNewsDownloadTime) > DOWNLOAD_INTERVAL || forceUpdate) {
            // A fresh list makes a refresh show only the newly downloaded model rather than adding
            // to the previous one.
            newsFeeds = new ArrayList<>();
            showRefreshIndicator();
            downloadNewsFeed();
        }
    }

    private void downloadNewsFeed() {
        final NewsFeedModel model = new NewsFeedModel();
        // Title and URL both come from the station's feed at the position passed to start.
        model.title = mCurrentStation.getNewsFeeds().get(showingGroupPosition).getTitle();
        model.url = mCurrentStation.getNewsFeeds().get(showingGroupPosition).getUrl();
        downloadTask = new DownloadNewsSegmentsTask(model);
        downloadTask.execute();
    }

    private class DownloadNewsSegmentsTask extends AsyncTask<Void, Void, NewsFeedModel> {
        private final NewsFeedModel newsFeedModel;
        /**
         * Always null here; it is passed unchanged to LiveFeeds.fetchNews.
         */
        private final Integer limit;

        public DownloadNewsSegmentsTask(final NewsFeedModel newsFeedModel) {
            this.newsFeedModel = newsFeedModel;
            this.limit = null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected NewsFeedModel doInBackground(final Void... params) {
            final String feedUrl = newsFeedModel.url;
            if (LangUtils.isNotEmpty(feedUrl)) {
                try {
                    // The result is stored on the shared newsFeedModel field rather than returned,
                    // so onPostExecute reads that field and ignores its parameter; a malformed URL
                    // leaves segments at whatever value it already had.
                    newsFeedModel.segments = LiveFeeds.fetchNews(new URL(feedUrl), null, 0, limit, null);
                } catch (final MalformedURLException ex) {
                    Log.w(TAG, "Invalid feedUrl format " + feedUrl, ex);
                }
            } else {
                newsFeedModel.segments = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final NewsFeedModel model) {
            // Hide the connection problem indicator only when we are successfully able to download news feeds.
            if (vb != null) {
                // The connection problem layout is shown whenever segments is null, which includes
                // an empty feed URL.
                Ui.setDisplaying(vb.connectionProblemLayout, newsFeedModel.segments == null);
            }

            // The adapter is built once, on the first completed download, with isGroupViewHidden
            // set before it is attached to the list.
            if (expandedNewsAdapter == null) {
                expandedNewsAdapter = new ExpandedNewsAdapter(NewsCategoryActivity.this, newsFeeds);
                expandedNewsAdapter.isGroupViewHidden = true;
                if (vb != null) {
                    vb.newsList.setAdapter(expandedNewsAdapter);
                }
            }
            newsFeeds.add(newsFeedModel);
            expandedNewsAdapter.setNewsFeeds(newsFeeds);
            expandedNewsAdapter.notifyDataSetChanged();
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            // This completion time is the value updateNewsFeeds later compares against
            // DOWNLOAD_INTERVAL.
            editor.putLong(LAST_NEWS_DOWNLOAD, System.currentTimeMillis());
            editor.commit();
            hideRefreshIndicator();
        }
    }
}
