/*
 * The show screen contract. The Presenter takes user actions, the Interactor loads data and
 * reports through Callbacks, and the View displays the results. Gallery values name the paged
 * lists. Each paged result carries an opaque Next token, which is handed back to
 * Interactor.loadMore to fetch the following page.
 */
package com.calravel.pma.feature.pbs.mm.presenters;

import com.calravel.pma.feature.pbs.mm.data.net.dto.Link;
import com.calravel.pma.feature.pbs.mm.presenters.dto.ViewInfo;

import java.util.List;

public interface ShowScreen {
    enum Gallery {
        EPISODES,
        EXTRAS,
        SHOW_EXTRAS,
        SPECIALS
    }

    interface Presenter {
        void loadShow(String showId);
        void loadRecent(String showId);
        void selectSeason(String seasonId);
        void selectAsset(String id);
        void loadMore(Gallery target);
    }

    interface View {
        void setTitle(String title);
        void setDescription(CharSequence desc);
        void setSeasons(List<ViewInfo> seasons, int selected);
        void setLinks(List<Link> links, String showName);
        void setHeader(ViewInfo header);
        void connectGallery(Gallery target, List<ViewInfo> gallery, boolean showRefresh);
        void refreshGallery(Gallery target, boolean showRefresh);

        void enableChildSecurity(boolean enable);

        void gotoVideo(ViewInfo video);
    }

    interface Interactor {
        /**
         * Has no methods; the presenter only stores it and returns it.
         */
        interface Next {
        }

        void loadShow(String showId);
        void loadRecent(String showId);
        void loadSeason(String id);
        void getVideo(String id);
        void loadMore(Next next);

        interface Callbacks {
            void onShowResult(ViewInfo showInfo, List<Link> links, boolean forKids);
            void onShowError(Throwable error);

            void onSeasonsResult(List<ViewInfo> seasons, int selected);
            void onSeasonsError(Throwable error);

            /**
             * client tells whom the result is for, and ShowPresenter handles only Gallery values.
             * A null next makes the presenter show no refresh control.
             */
            void onGenericResult(Object client, List<ViewInfo> vis, Next next);
            void onGenericError(Object client, Throwable error);

            void onGetVideoResult(ViewInfo video);
            void onGetVideoError(Throwable error);

            void onHeaderInfo(ViewInfo header);
        }
    }
}
