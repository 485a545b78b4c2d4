/*
 * Helpers for a played asset. They read the audience and parent show out of its parent_tree and
 * build an ad request URL. getShowStruct walks the asMap form of the tree down to the show node.
 * getAudience reads that show's scopes, which formAdTagUrl uses to choose national or station
 * targeting. The static adTagRequestTime links recordAdsStart and formAdTagUrl: after a recorded
 * start, formAdTagUrl returns null until the replay delay passes.
 */
package com.calravel.pma.feature.pbs.mm.presenters;

import android.net.Uri;
import android.util.Log;

import com.annimon.stream.Exceptional;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.gson.traversing.Traversing;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.lang.Strings;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Attrs;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Scope;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class Util {
    private static final String TAG = "Open PBS Video";
    private static final AtomicLong adTagRequestTime = new AtomicLong();  // default is 1 Jan 1970

    public static Set<String> getAudience(Attrs.Asset.ParentTree parentTree) {
        // Expects attributes.audience as a list of objects, each with a scope string. If the list
        // is missing, the failure is logged and an empty set is returned.
        Exceptional<List<Object>> mayBeAudience = getShowAttrs(parentTree).get("audience").asList();

        Set<String> scopes = new HashSet<>();
        if (mayBeAudience.isPresent()) {
            for (Object s : mayBeAudience.get()) {
                scopes.add(Traversing.of(s).get("scope").asString().get());
            }
        } else {
            Log.i(TAG, "can't find audience", mayBeAudience.getException());
        }

        return scopes;
    }

    /**
     * National wins. For example, {local, national} gives TRUE and {local} gives FALSE, while
     * {kids} or an empty set gives empty, which makes formAdTagUrl return null.
     */
    private static Optional<Boolean> hasAppropriateAudience(Attrs.Asset.ParentTree parentTree) {
        Set<String> audience = getAudience(parentTree);
        if (audience.contains(Scope.SCOPE_NATIONAL)) {
            return Optional.of(Boolean.TRUE);
        } else if (audience.contains(Scope.SCOPE_ALL_STATIONS) || audience.contains(Scope.SCOPE_LOCAL)) {
            return Optional.of(Boolean.FALSE);
        } else {
            return Optional.empty();
        }
    }

    /**
     * For example, with a 30-minute delay (1,800,000 ms), a start recorded 600,000 ms ago gives
     * true, so the request is skipped.
     */
    private static boolean checkAndSkip(AtomicLong time, long windowMs) {
        return System.currentTimeMillis() - time.get() < windowMs;
    }

    public static Uri formAdTagUrl(Attrs.Asset asset, boolean isLoggedPbs) {
        // Each guard returns null instead of a URL: underwriting disabled, empty callsign, still
        // inside the replay delay, no national or station scope, or no legacy media id.
        if (!Res.bool(R.bool.pbs_mm_underwriting_enabled)) {
            return null;
        }

        String callsign = Ctx.str(R.string.pbs__callsign);
        if (LangUtils.isEmpty(callsign)) {
            return null;
        }

        int delay = Res.intg(R.integer.pbs_mm_underwriting_replay_delay_minutes);
        if (checkAndSkip(adTagRequestTime, TimeUnit.MINUTES.toMillis(delay))) {
            return null;
        }

        Optional<Boolean> mayBeNational = hasAppropriateAudience(asset.parent_tree);
        if (!mayBeNational.isPresent()) {
            return null;
        }

        String mediaId = Strings.nullToEmpty(asset.legacy_tp_media_id);
        if (LangUtils.isEmpty(mediaId)) {
            return null;
        }

        StringBuilder builder = new StringBuilder("https://pubads.g.doubleclick.net/gampad/ads?");
        builder.append("sz=400x300&");
        builder.append("ciu_szs=728x90&");
        builder.append("impl=s&");
        builder.append("gdfp_req=1&");
        builder.append("env=vp&");
        builder.append("cmsid=2588203&");
        builder.append("output=vmap&");
        builder.append("unviewed_position_start=1&");
        builder.append("ad_rule=1&");

        builder.append("iu=");
        // National assets use one fixed ad unit; station assets append the callsign to the unit
        // path.
        if (mayBeNational.get()) {
            builder.append("22540141786%2Fn6735.pbs%2FPBS_Video_National");
        } else {
            builder.append("22540141786%2Fn6735.pbs%2FPBS_Video_" + callsign);
        }
        builder.append("&");

        builder.append("vid=").append(mediaId);
        builder.append("&");

        builder.append("correlator=");
        builder.append("&");

        builder.append("ppid=").append(App.ctx().getAppUidProvider().getInstallationUid());
        builder.append("&");

        // The custom parameters form one query value, so their inner = and & are written
        // percent-encoded as %3D and %26.
        builder.append("cust_params=");
        builder.append("AppType%3DStationApp").append("%26");
        builder.append("Station" + "%3D").append(callsign).append("%26");
        builder.append("pbsuser" + "%3D").append(isLoggedPbs ? "yes" : "no");

        return Uri.parse(builder.toString());
    }

    public static Traversing getShowAttrs(Attrs.Asset.ParentTree parentTree) {
        return getShowStruct(parentTree).get("attributes");
    }

    /**
     * Finds the show node: attributes.season.attributes.show for an episode, attributes.show for a
     * season or special, and the root for a show. Any other type throws.
     */
    public static Traversing getShowStruct(Attrs.Asset.ParentTree parentTree) {
        Traversing t = Traversing.of(parentTree.asMap());
        switch (parentTree.type) {
            case episode:
                t = t.get("attributes").get("season");
                // falls through: a season holds the show
            case season:
            case special:
                t = t.get("attributes").get("show");
            case show:
                return t;
            default:
                throw LangUtils.error("Unknown" + parentTree.type);
        }
    }

    private static Traversing getShowId(Attrs.Asset.ParentTree parentTree) {
        return getShowStruct(parentTree).get("id");
    }

    /**
     * Starts the replay-delay window that formAdTagUrl checks.
     */
    public static void recordAdsStart() {
        adTagRequestTime.set(System.currentTimeMillis());
    }
}
