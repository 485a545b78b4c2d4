/*
 * Shows the user's bookmarks in a list. Every page is loaded from the stations service on a
 * background thread each time the fragment starts, and the result goes into the adapter on the
 * main thread. Tapping an item opens its segment's details, and an item's button deletes the
 * bookmark on the server and then drops it from the list. Load and delete requests share one
 * disposable container, which is cleared when the view goes, and both keep the progress bar shown
 * until they end.
 */
package com.calravel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.databinding.BookmarkItemBinding;
import com.calravel.databinding.LayoutBookmarksBinding;
import com.calravel.exception.ExceptionHandler;
import com.calravel.model.StationUtils;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.data.Segment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bookmarks, kept by RadioBookmark ({@link com.calravel.service.StationsCacheService}): each
 * with its program and segment (or when the segment will be ready); a tap plays the bookmarked segment,
 * the item's button removes the bookmark. The list loads anew each time the screen shows.
 */
public class BookmarksFragment extends BaseFragment {

    /** Bookmarks asked for in one request; the requests go on until one gives fewer. */
    private static final int PAGE_SIZE = 50;

    private LayoutBookmarksBinding vb;
    private final BookmarksAdapter adapter = new BookmarksAdapter();
    /**
     * Cleared in onDestroyView, so no result reaches the adapter or the binding after the view is
     * released.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vb = LayoutBookmarksBinding.inflate(inflater, container, false);
        return vb.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        vb.bookmarksList.setAdapter(adapter);
        vb.bookmarksList.setOnItemClickListener((parent, v, position, id) -> play(adapter.getItem(position)));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActionBar() != null) {
            getActionBar().setTitle(R.string.menu_bookmarks_title);
        }
        // Runs on every start, so coming back to the screen replaces the list with a fresh copy.
        load();
    }

    @Override
    public void onDestroyView() {
        // Disposing before vb is set to null keeps the callbacks of running requests from touching
        // a released binding.
        requests.clear();
        vb = null;
        super.onDestroyView();
    }

    private void load() {
        vb.progressBar.setVisibility(View.VISIBLE);
        requests.add(Single.fromCallable(BookmarksFragment::retrieveAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideProgress)
                .subscribe(adapter::setBookmarks, this::showError));
    }

    /**
     * Blocking; it runs on the io scheduler through load.
     */
    private static List<Bookmark> retrieveAll() throws Exception {
        List<Bookmark> bookmarks = new ArrayList<>();
        List<Bookmark> page;
        do {
            // The offset is the number of bookmarks already gathered, so pages follow one another.
            // With 120 bookmarks the requests start at 0, 50 and 100, get 50, 50 and 20, and the
            // loop stops on the short page. With exactly 100, a third request at offset 100 is
            // still made, because only a page smaller than 50 ends the loop.
            page = App.getStationsService().retrieveBookmarks(PAGE_SIZE, bookmarks.size());
            bookmarks.addAll(page);
        } while (page.size() == PAGE_SIZE);
        return bookmarks;
    }

    private void remove(Bookmark bookmark) {
        vb.progressBar.setVisibility(View.VISIBLE);
        requests.add(Completable.fromAction(() -> App.getStationsService().deleteBookmark(bookmark.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideProgress)
                .subscribe(() -> adapter.remove(bookmark), this::showError));
    }

    private void play(Bookmark bookmark) {
        Segment segment = bookmark.getSegment();
        if (segment == null) {
            // not recorded yet: the item tells when it will be
            return;
        }
        // The segment may lack its program, which the bookmark carries, so the program is filled
        // in before the details screen opens.
        if (segment.getProgram() == null) {
            segment.setProgram(bookmark.getProgram());
        }
        SegmentDetailsActivity.start(requireContext(), segment);
    }

    private void hideProgress() {
        // The request may end after the binding was released.
        if (vb != null) {
            vb.progressBar.setVisibility(View.GONE);
        }
    }

    private void showError(Throwable error) {
        // Errors that arrive while the fragment is detached are dropped, since there is no context
        // to show them in.
        if (isAdded()) {
            ExceptionHandler.handle(requireContext(), error);
        }
    }

    private class BookmarksAdapter extends BaseAdapter {
        private final List<Bookmark> bookmarks = new ArrayList<>();

        void setBookmarks(List<Bookmark> list) {
            bookmarks.clear();
            bookmarks.addAll(list);
            notifyDataSetChanged();
        }

        void remove(Bookmark bookmark) {
            bookmarks.remove(bookmark);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return bookmarks.size();
        }

        @Override
        public Bookmark getItem(int position) {
            return bookmarks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the bookmark ids.
            return bookmarks.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is bound again instead of inflated. The button's listener is reset
            // each time, so it removes the bookmark shown now and not one shown earlier in the
            // same row.
            BookmarkItemBinding item = convertView == null
                    ? BookmarkItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                    : BookmarkItemBinding.bind(convertView);
            Bookmark bookmark = bookmarks.get(position);
            item.programName.setText(StationUtils.getProgramName(bookmark));
            item.segmentName.setText(StationUtils.getSegmentName(bookmark, parent.getContext()));
            item.itemButton.setOnClickListener(v -> BookmarksFragment.this.remove(bookmark));
            return item.getRoot();
        }
    }
}
