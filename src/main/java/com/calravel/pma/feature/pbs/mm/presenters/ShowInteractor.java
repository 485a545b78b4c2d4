/*
 * Turns show-screen requests into Media Manager calls and reports the results through Callbacks,
 * each request subscribed on its own and observed on the main thread. loadShow fires four
 * independent requests (show details, all seasons, the show-extras gallery and the specials
 * gallery), and their results may arrive in any order. Every gallery goes through loadGallery,
 * which maps the assets to ViewInfo and attaches a NextPage when the response has a next link.
 * loadMore sends that link's request and reports the result to the same gallery.
 */
package com.calravel.pma.feature.pbs.mm.presenters;

import com.annimon.stream.Stream;
import com.google.common.base.Strings;
import com.calravel.pma.feature.pbs.mm.data.net.Api;
import com.calravel.pma.feature.pbs.mm.data.net.PbsMediaManager;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Attrs;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Image;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Link;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Response;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Responses;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Scope;
import com.calravel.pma.feature.pbs.mm.presenters.dto.ViewInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;

/**
 * Loads a show, its seasons and its galleries of assets from PBS Media Manager and hands them to the
 * presenter on the main thread.
 * <ul>
 * <li>{@link ShowScreen.Gallery#EPISODES}: the full-length assets of a season's episodes, or the show's most recent ones;</li>
 * <li>{@link ShowScreen.Gallery#EXTRAS}: a season's clips and previews;</li>
 * <li>{@link ShowScreen.Gallery#SHOW_EXTRAS}: the show's clips and previews;</li>
 * <li>{@link ShowScreen.Gallery#SPECIALS}: the full-length assets of the show's specials.</li>
 * </ul>
 * A gallery with more pages comes with a {@link ShowScreen.Interactor.Next} for {@link #loadMore}.
 */
public class ShowInteractor implements ShowScreen.Interactor {
    /**
     * Clips and previews make up both extras galleries; full-length assets make up the
     * recent-episodes and specials galleries.
     */
    private static final Api.AssetType[] EXTRAS_TYPES = {Api.AssetType.clip, Api.AssetType.preview};
    private static final Api.AssetType[] FULL_LENGTH = {Api.AssetType.full_length};

    private final Callbacks callbacks;
    private final PbsMediaManager mediaManager;

    public ShowInteractor(Callbacks callbacks) {
        this(callbacks, new PbsMediaManager());
    }

    /**
     * Takes the media manager from outside, so a different PbsMediaManager can be supplied; the
     * public constructor creates a new one.
     */
    ShowInteractor(Callbacks callbacks, PbsMediaManager mediaManager) {
        this.callbacks = callbacks;
        this.mediaManager = mediaManager;
    }

    @Override
    public void loadShow(String showId) {
        mediaManager.api().getShow(showId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> {
                    Attrs.Show attrs = show.data.attributes;
                    ViewInfo info = showInfo(show.data.id, attrs);
                    // A show without links is reported with an empty list rather than null.
                    List<Link> links = attrs.links != null ? attrs.links : Collections.<Link>emptyList();
                    // The same ViewInfo is passed to both onShowResult and onHeaderInfo.
                    callbacks.onShowResult(info, links, isForKids(attrs));
                    callbacks.onHeaderInfo(info);
                }, callbacks::onShowError);

        // Seasons are loaded through the aux client and reported in the order of seasons.data,
        // with 0 as the second argument.
        mediaManager.aux().getAllSeasons(showId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seasons -> callbacks.onSeasonsResult(
                        Stream.of(seasons.data).map(ShowInteractor::seasonInfo).toList(), 0),
                        callbacks::onSeasonsError);

        loadGallery(ShowScreen.Gallery.SHOW_EXTRAS, mediaManager.api().getShowAssets(showId, EXTRAS_TYPES));
        // Specials are resolved to their assets by a second request. When that lookup yields
        // nothing, an empty Responses.Assets is delivered, so the gallery still receives a result.
        loadGallery(ShowScreen.Gallery.SPECIALS, mediaManager.api().getSpecials(showId)
                .flatMap(specials -> mediaManager.aux().getAssetsFor(specials).defaultIfEmpty(new Responses.Assets())));
    }

    @Override
    public void loadRecent(String showId) {
        // Full-length assets of the show, passed through PbsMediaManager's availability filter and
        // sorted by premiere date, newest first.
        loadGallery(ShowScreen.Gallery.EPISODES, mediaManager.api().getAssets(showId,
                Api.AssetIdName.EPISODE_ID.buildSet(Collections.<String>emptyList()),
                PbsMediaManager.availabilityFilter(), Api.AssetSort.premiered_on.desc(), null, FULL_LENGTH));
    }

    @Override
    public void loadSeason(String id) {
        loadGallery(ShowScreen.Gallery.EPISODES, mediaManager.api().getEpisodes(id)
                .flatMap(episodes -> mediaManager.aux().getAssetsFor(episodes).defaultIfEmpty(new Responses.Assets())));
        // A season fills two galleries, each with its own request and its own error report.
        loadGallery(ShowScreen.Gallery.EXTRAS, mediaManager.api().getSeasonAssets(id, EXTRAS_TYPES));
    }

    @Override
    public void getVideo(String id) {
        mediaManager.api().getAsset(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(asset -> callbacks.onGetVideoResult(assetInfo(asset.data)), callbacks::onGetVideoError);
    }

    @Override
    public void loadMore(Next next) {
        // Only a NextPage, as built by nextOf, can be followed; any other Next is ignored.
        if (!(next instanceof NextPage)) {
            return;
        }
        NextPage page = (NextPage) next;
        // The next page is fetched by its full URL and reported under the gallery it was made for,
        // with a further NextPage if it has one.
        loadGallery(page.gallery, mediaManager.aux().doRawRequest(page.url, Responses.Assets.class));
    }

    private void loadGallery(ShowScreen.Gallery gallery, Single<Responses.Assets> request) {
        // Errors are reported per gallery, so a failing request leaves the other galleries'
        // results untouched.
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(assets -> callbacks.onGenericResult(gallery, assetInfos(assets), nextOf(gallery, assets)),
                        error -> callbacks.onGenericError(gallery, error));
    }

    private static Next nextOf(ShowScreen.Gallery gallery, Responses.Assets assets) {
        // A response without a links object has no next page. Otherwise assets.next() decides, and
        // a null from it ends the paging.
        String url = assets.links == null ? null : assets.next();
        return url == null ? null : new NextPage(gallery, url);
    }

    private static boolean isForKids(Attrs.Show show) {
        // A show counts as a kids' show when any audience entry has the kids scope; a missing
        // audience list means it does not.
        return show.audience != null && Stream.of(show.audience).anyMatch(s -> Scope.SCOPE_KIDS.equals(s.scope));
    }

    private static List<ViewInfo> assetInfos(Responses.Assets assets) {
        // An asset response without data gives an empty gallery, which still carries its next link
        // if there is one.
        if (assets.data == null) {
            return Collections.emptyList();
        }
        return Stream.of(assets.data).map(ShowInteractor::assetInfo).toList();
    }

    private static ViewInfo showInfo(String id, Attrs.Show show) {
        ViewInfo info = new ViewInfo();
        info.id = id;
        info.title = Strings.nullToEmpty(show.title);
        info.description = Strings.nullToEmpty(show.description_long);
        info.image = imageOf(show.images, Image.PROFILE_MEZZANINE_16x9);
        return info;
    }

    private static ViewInfo seasonInfo(Response.Value<Attrs.Season> season) {
        ViewInfo info = new ViewInfo();
        info.id = season.id;
        info.title = Strings.nullToEmpty(season.attributes.title);
        info.description = Strings.nullToEmpty(season.attributes.description_long);
        return info;
    }

    private static ViewInfo assetInfo(Response.Value<Attrs.Asset> asset) {
        Attrs.Asset attrs = asset.attributes;
        ViewInfo info = new ViewInfo();
        info.id = asset.id;
        info.title = Strings.nullToEmpty(attrs.title);
        // The short description is preferred; the long one is used when the short one is null or
        // empty.
        info.description = Strings.nullToEmpty(Strings.isNullOrEmpty(attrs.description_short)
                ? attrs.description_long : attrs.description_short);
        // With a null profile no image matches the filter, so an asset always takes its first
        // image.
        info.image = imageOf(attrs.images, null);
        info.duration = attrs.duration;
        info.asset = attrs;
        return info;
    }

    /** The image of the profile, else the first one; empty when there is none */
    private static String imageOf(List<Image> images, String profile) {
        if (images == null || images.isEmpty()) {
            return "";
        }
        // Falls back to the first image when none has the requested profile, and a null image URL
        // becomes an empty string.
        return Strings.nullToEmpty(Stream.of(images)
                .filter(image -> image.profile != null && image.profile.equals(profile))
                .findFirst()
                .orElse(images.get(0))
                .image);
    }

    /**
     * Keeps the gallery together with the URL, so a loaded page is reported to the gallery that
     * asked for it.
     */
    static class NextPage implements Next {
        final ShowScreen.Gallery gallery;
        final String url;

        NextPage(ShowScreen.Gallery gallery, String url) {
            this.gallery = gallery;
            this.url = url;
        }
    }
}
