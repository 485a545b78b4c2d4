/*
 * Selects advertising underwritings for stations. From a station's active underwritings it keeps
 * either banner or preroll ones and picks one at random, weighted by frequency. The live banner
 * pick and a per-station adwizz underwriting are cached, and refreshLiveUnderwriting fills both
 * for a station. getLiveBannerUnderwriting serves the adwizz one only when both resource flags are
 * on. Setting an adwizz underwriting notifies observers of getUpdates. Static helpers build adwizz
 * underwritings from a resource table of zone ids and decide whether enough time has passed to
 * replay an underwriting.
 */
package com.calravel.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.collect.CollectionUtils;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.messaging.GoogleServices;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.VisualAd;
import com.calravel.rbm.data.extra.ExtrasService;
import com.calravel.rbm.impl.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.function.Function;

public class UnderwritingManager {

    private static final String TAG = "UnderwritingManager";

    private static final int DEFAULT_WEIGHT = 100;

    /**
     * A null entry weighs 0, and otherwise the weight comes from the frequency, with
     * DEFAULT_WEIGHT passed to LangUtils.check.
     */
    private static final Function<Underwriting, Integer> FUNCTION_WEIGHT = underwriting -> underwriting != null
            ? LangUtils.check(underwriting.getFrequency(), DEFAULT_WEIGHT) : 0;

    private static final Predicate<Underwriting> PREDICATE_CONTAINS_PREROLL = underwriting ->
            underwriting.hasFullVisualAd() || underwriting.hasVideoPreroll() || underwriting.hasAudioPreroll();

    private final boolean showAdWizz;
    private final SparseArray<Underwriting> adwizzUnderwritings;

    /**
     * Observable only notifies after setChanged, which is protected, so this override sets it on
     * every call so that each notifyObservers reaches observers.
     */
    private final Observable updates = new Observable() {
        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }
    };

    private Underwriting liveBannerUnderwriting;
    private Underwriting adwizzUnderwriting;

    public UnderwritingManager(Context ctx) {
        Resources resources = ctx.getResources();
        // Both flags must be true for the adwizz underwriting to replace the regular live banner.
        showAdWizz = resources.getBoolean(R.bool.streamMetadataAdWizz)
                && resources.getBoolean(R.bool.streamMetadataAdWizzDisplayFixedTopBanner);
        adwizzUnderwritings = new SparseArray<>();
    }

    public void refreshLiveUnderwriting(Station station) {
        // This is a new weighted random pick, so repeated refreshes may switch banners, while the
        // adwizz entry is null until one is set for this station id.
        liveBannerUnderwriting = getNextBannerUnderwriting(station);
        adwizzUnderwriting = adwizzUnderwritings.get(station.getId());
    }

    public Underwriting getLiveBannerUnderwriting() {
        return showAdWizz ? adwizzUnderwriting : liveBannerUnderwriting;
    }

    public Underwriting getSegmentBannerUnderwriting() {
        if (liveBannerUnderwriting == null) {
            // With nothing cached, this picks for the live-selected station on each call without
            // storing the result.
            return getNextBannerUnderwriting(App.ctx().model().getLiveSelectedStation());
        }

        return liveBannerUnderwriting;
    }

    @MainThread
    public void setAdwizzUnderwriting(Station station, Underwriting underwriting) {
        // SparseArray is not synchronized, and Observable notifies observers synchronously on the
        // calling thread, hence the main-thread requirement.
        adwizzUnderwritings.put(station.getId(), underwriting);
        updates.notifyObservers();
    }

    public Observable getUpdates() {
        return updates;
    }

    private static Stream<Underwriting> getActiveUnderwritings(Station station) {
        return Stream.of(station.getUnderwritings()).filter(Underwriting::isActive);
    }

    @Nullable
    public static Underwriting getActiveUnderwritingById(Station station, int id) {
        // Returns the first active underwriting with that id, or null.
        return getActiveUnderwritings(station)
                .filter(underwriting -> underwriting.getUnderwritingId() == id)
                .findFirst()
                .orElse(null);
    }

    @Nullable
    public static Underwriting getNextPrerollUnderwriting(Station station) {
        List<Underwriting> underwritings = getActiveUnderwritings(station)
                .filter(PREDICATE_CONTAINS_PREROLL)
                .toList();

        return getNextUnderwriting(underwritings);
    }

    @Nullable
    public static Underwriting getNextBannerUnderwriting(Station station) {
        List<Underwriting> underwritings = getActiveUnderwritings(station)
                .filter(Underwriting::hasBannerVisualAd)
                .toList();
        return getNextUnderwriting(underwritings);
    }

    /** Picks a weighted random underwriting, or null if there are none. */
    private static Underwriting getNextUnderwriting(List<Underwriting> underwritings) {
        if (LangUtils.isEmpty(underwritings)) {
            return null;
        }

        return getRandomUnderwriting(underwritings);
    }

    private static Underwriting getRandomUnderwriting(List<Underwriting> underwritings) {
        return CollectionUtils.rndElement(underwritings, FUNCTION_WEIGHT);
    }


    /**
     * Extracts the AdWizz zone IDs associated with the station
     * and composes the AdWizz visual ad URLs.
     */
    public static Underwriting createAdWizzUnderwriting(int displayDurationSeconds, String adwizzContext, Station station, Resources resources, String listenerId) {
        int leaderboardZoneId = 0;
        int largeVisualZoneId = 0;

        String[] zones = resources.getStringArray(R.array.streamMetadataAdWizzArray);
        outer:
        for (String zoneDataString : zones) {
            // Each entry is expected as "stationId,largeVisualZoneId,leaderboardZoneId"; if no
            // entry matches the station, both zone ids stay 0.
            if (LangUtils.isEmpty(zoneDataString)) {
                continue;
            }
            String[] zoneData = zoneDataString.split(",");
            if (LangUtils.isEmpty(zoneData)) {
                continue;
            }
            try {
                // A field that is not a number is reported and the loop moves to the next entry.
                // If only the third field fails, largeVisualZoneId keeps the value already parsed.
                if (Integer.parseInt(zoneData[0]) == station.getId()) {
                    largeVisualZoneId = Integer.parseInt(zoneData[1]);
                    leaderboardZoneId = Integer.parseInt(zoneData[2]);
                    break outer;
                }
            } catch (NumberFormatException ex) {
                GoogleServices.reportCrash(ex);
            }
        }

        // The two URLs differ only in zone id, and each reads the current time in seconds
        // separately for cb.
        String mediumVisualUrl = "http://deliveryengine.streamguys.adswizz.com/afr?zoneid=" + largeVisualZoneId
                + "&context=" + adwizzContext
                + "&cb=" + System.currentTimeMillis() / 1000L
                + "&listenerId=" + listenerId;

        String leaderboardUrl = "http://deliveryengine.streamguys.adswizz.com/afr?zoneid=" + leaderboardZoneId
                + "&context=" + adwizzContext
                + "&cb=" + System.currentTimeMillis() / 1000L
                + "&listenerId=" + listenerId;

        Log.i("AdWizz", "AdWizz leaderboard URL: " + leaderboardUrl);
        Log.i("AdWizz", "AdWizz Large Visual URL: " + mediumVisualUrl);

        // Capacity 9 covers the 8 banners from createBanners plus the one full medium ad.
        List<VisualAd> visualAds = new ArrayList<>(9);
        visualAds.addAll(createBanners(leaderboardUrl));
        // The full medium ad has no orientation and zero width and height.
        visualAds.add(createAd(mediumVisualUrl, "FullMedium", null, 0, 0));

        Underwriting underwriting = new Underwriting();
        underwriting.setSkippable(false);
        underwriting.setDisplayDuration(displayDurationSeconds);
        underwriting.setVisualAds(visualAds);
        ExtrasService.setupAdsWizzAllInfo(station, underwriting, adwizzContext, largeVisualZoneId, leaderboardZoneId);
        return underwriting;
    }

    private static List<VisualAd> createBanners(String largeUrl) {
        ArrayList<VisualAd> list = new ArrayList<>(8);
        String[] styles = { "BannerSmall", "BannerMedium", "BannerLarge" };
        String[] orientation = { "Landscape", "Portrait" };
        for (String style : styles) {
            for (String orient : orientation) {
                // Three styles in two orientations give six 640x100 banners, all pointing at the
                // leaderboard URL.
                list.add(createAd(largeUrl, style, orient, 640, 100));
            }
        }
        list.add(createAd(largeUrl, "BannerXLarge", "Portrait", 1536, 100));
        list.add(createAd(largeUrl, "BannerXLarge", "Landscape", 2048, 100));
        return list;
    }

    private static VisualAd createAd(String url, String style, String orientation, int width, int height) {
        VisualAd ad = new VisualAd();
        ad.setVisualUrl(url);
        ad.setStyle(style);
        ad.setOrientation(orientation);
        ad.setWidth(width);
        ad.setHeight(height);
        return ad;
    }

    public static boolean isNeedToReplayUnderwriting(Station selectedStation) {
        // A null station always counts as due for replay.
        if (selectedStation == null) {
            return true;
        }

        final Station station;
        // With this flag on, the primary station's timing is used for every stream, so one replay
        // delay is shared.
        if (Res.bool(R.bool.underwritingReplayDelayAcrossAllStreams)) {
            station = App.ctx().model().getPrimaryStation();
        } else {
            station = selectedStation;
        }

        final long replayDelay = App.getSettings().getLargeVisualPlayTime(station);
        // The delay is stored in minutes, so a delay of 15 returns true once the time since the
        // stored large-visual play time reaches TimeUtils.minutes(15).
        final long currentDelay = TimeUtils.minutes(station.getReplayUnderwritingDelay());
        final long pastTime = TimeUtils.pastFrom(replayDelay);
        return pastTime >= currentDelay;
    }
}
