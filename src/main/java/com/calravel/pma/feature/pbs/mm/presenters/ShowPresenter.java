/*
 * Drives the show screen. Each user action first resets the affected parts of the View, then asks
 * the ShowInteractor, which reports back through the callback methods below. mGalleries holds
 * per-Gallery paging state: one growing list and the Next token for loadMore. The View receives
 * each list once and is then only told to refresh it. An empty list is what makes a result connect
 * instead of refresh, so a gallery must be cleared before its next first page.
 */
package com.calravel.pma.feature.pbs.mm.presenters;

import android.util.Log;

import com.calravel.App;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Link;
import com.calravel.pma.feature.pbs.mm.presenters.dto.ViewInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ShowPresenter implements ShowScreen.Presenter, ShowScreen.Interactor.Callbacks {
    private final ShowScreen.Interactor mInteractor;
    private final ShowScreen.View mView;
    /**
     * Entries are created lazily and never removed, only cleared, so the list objects held by the
     * View stay the same.
     */
    private final Map<ShowScreen.Gallery, GalleryData> mGalleries = new EnumMap<>(ShowScreen.Gallery.class);


    private static final String TAG = "ShowPresenter";

    public ShowPresenter(ShowScreen.View view) {
        mView = view;
        mInteractor = new ShowInteractor(this);
    }

    @Override
    public void loadShow(String showId) {
        cleanScreen();
        mInteractor.loadShow(showId);
    }

    @Override
    public void loadRecent(String showId) {
        // The same gallery reset as in selectSeason, done before the recent load.
        clearSeasonsGalleries();
        mInteractor.loadRecent(showId);
    }


    @Override
    public void selectSeason(String seasonId) {
        // Empties EPISODES and EXTRAS first, so the new season's first page connects as a fresh
        // gallery instead of being appended to the old items.
        clearSeasonsGalleries();
        mInteractor.loadSeason(seasonId);
    }

    @Override
    public void selectAsset(String assetId) {
        mInteractor.getVideo(assetId);
    }

    @Override
    public void loadMore(ShowScreen.Gallery target) {
        // Passes the token saved by the last onGenericResult for this gallery. It is null if no
        // result has arrived yet.
        mInteractor.loadMore(nextOf(target));
    }

    //-----------------------------------
    // Interactor Callbacks
    //-----------------------------------
    @Override
    public void onShowResult(ViewInfo showInfo, List<Link> links, boolean forKids) {
        mView.setTitle(showInfo.title);
        mView.setDescription(showInfo.description);
        mView.setLinks(links, showInfo.title);
        mView.enableChildSecurity(forKids);
    }

    @Override
    public void onShowError(Throwable error) {
        showError(error);
    }


    @Override
    public void onSeasonsResult(List<ViewInfo> seasons, int selected) {
        mView.setSeasons(seasons, selected);
    }

    @Override
    public void onSeasonsError(Throwable error) {
        showError(error);
    }

    @Override
    public void onGenericResult(Object client, List<ViewInfo> gallery, ShowScreen.Interactor.Next next) {
        if (!(client instanceof ShowScreen.Gallery)) {
            return;
        }
        ShowScreen.Gallery target = (ShowScreen.Gallery) client;
        // A non-null token is passed to the View as showRefresh.
        boolean isNext = next != null;
        List<ViewInfo> current = visOf(target);
        // Checked before appending. For example, a first page of 20 on an empty list connects the
        // list, now 20 items; a second page grows the same list to 40 and only refreshes.
        boolean isNew = current.isEmpty();
        current.addAll(gallery);

        if (isNew) {
            mView.connectGallery(target, current, isNext);
        } else {
            mView.refreshGallery(target, isNext);
        }
        // A result without a token overwrites the stored one with null.
        getGalleryData(target).next = next;
    }

    @Override
    public void onGenericError(Object client, Throwable error) {
        showError(error);
    }


    @Override
    public void onGetVideoResult(ViewInfo video) {
        mView.gotoVideo(video);
    }

    @Override
    public void onGetVideoError(Throwable error) {
        showError(error);
    }

    @Override
    public void onHeaderInfo(ViewInfo header) {
        mView.setHeader(header);
    }

    private ShowScreen.Interactor.Next nextOf(ShowScreen.Gallery target) {
        return getGalleryData(target).next;
    }

    private List<ViewInfo> visOf(ShowScreen.Gallery target) {
        return getGalleryData(target).vis;
    }

    private GalleryData getGalleryData(ShowScreen.Gallery target) {
        GalleryData gd = mGalleries.get(target);
        if (gd == null) {
            gd = new GalleryData();
            mGalleries.put(target, gd);
        }
        return gd;
    }

    private void cleanScreen() {
        mView.setTitle("");
        mView.setDescription("");
        mView.setHeader(new ViewInfo());
        mView.setLinks(Collections.<Link>emptyList(), "");
        mView.setSeasons(Collections.<ViewInfo>emptyList(), 0);
        clearSeasonsGalleries();
    }

    /**
     * Only EPISODES and EXTRAS are emptied; the other galleries keep their items and tokens. The
     * View gets new empty lists while the kept lists are cleared in place.
     */
    private void clearSeasonsGalleries() {
        visOf(ShowScreen.Gallery.EPISODES).clear();
        visOf(ShowScreen.Gallery.EXTRAS).clear();
        mView.connectGallery(ShowScreen.Gallery.EPISODES, Collections.<ViewInfo>emptyList(), false);
        mView.connectGallery(ShowScreen.Gallery.EXTRAS, Collections.<ViewInfo>emptyList(), false);
    }

    private static void showError(Throwable error) {
        // Errors without a message are only logged; the rest go to App.toast.
        if (error == null || LangUtils.isEmpty(error.getMessage())) {
            Log.i(TAG, "showError with no proper info");
        } else {
            App.toast(error.getMessage());
        }
    }

    private static List<ViewInfo> createEmptyGallery() {
        return new ArrayList<>(25);
    }

    /**
     * vis is final because the View keeps it after connectGallery; it is only cleared or appended
     * to.
     */
    static class GalleryData {
        public ShowScreen.Interactor.Next next;
        final List<ViewInfo> vis = createEmptyGallery();
    }
}
