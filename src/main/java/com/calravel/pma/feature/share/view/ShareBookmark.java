package com.calravel.pma.feature.share.view;

import android.content.Context;
import android.util.Log;

import com.calravel.App;
import com.calravel.R;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.data.Segment;
import com.calravel.service.StationsCacheService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Shares through a bookmark: the user's bookmark of what plays is made on the station's server, where
 * the user finds it among the bookmarks and can share it.
 */
public final class ShareBookmark {
    private static final String TAG = "ShareBookmark";
    private static final int RATING = 0;

    private ShareBookmark() {
    }

    /** Bookmarks the live stream at the moment that plays, [timeToLive] ms before the live edge */
    public static Disposable shareThroughBookmark(Context c, int stationId, int timeToLive, StationsCacheService service) {
        Date time = new Date(System.currentTimeMillis() - timeToLive);
        return create(() -> service.createBookmarkByTime(RATING, stationId, time));
    }

    /** Bookmarks the on-demand segment; one without its program's ids is bookmarked as the station's now */
    public static Disposable shareThroughBookmark(Context c, int stationId, Segment segment, StationsCacheService service) {
        if (segment != null && segment.getProgram() != null && segment.getProgram().getId() != null
                && segment.getId() != null) {
            int programId = segment.getProgram().getId();
            int segmentId = segment.getId();
            return create(() -> service.createBookmarkByProgramAndSegment(RATING, programId, segmentId));
        }
        return shareThroughBookmark(c, stationId, 0, service);
    }

    private static Disposable create(Callable<Bookmark> request) {
        return Single.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmark -> App.toast(R.string.share_bookmark_created), error -> {
                    Log.w(TAG, "Bookmark not made", error);
                    App.toast(R.string.service_unavailable);
                });
    }
}
