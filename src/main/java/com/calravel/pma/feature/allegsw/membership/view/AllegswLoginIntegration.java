/*
 * Stores the membership login username and the time of its last check in the "settings"
 * preferences, and answers whether the user counts as authorized. The feature is on only when
 * "AllegswMembershipLogin" appears in a menu key array. A non-empty username means logged in, and
 * the daily check re-validates it with the server, clearing it when the account is no longer
 * eligible.
 */
package com.calravel.pma.feature.allegsw.membership.view;

import android.content.Context;

import com.annimon.stream.Stream;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.allegsw.membership.entity.MembershipInfo;
import com.calravel.pma.feature.allegsw.membership.entity.Model;
import com.calravel.rbm.impl.TimeUtils;

import java.io.IOException;

import retrofit2.Response;

public class AllegswLoginIntegration {
    /**
     * Runs a blocking network call, so it must stay off the main thread; a network error escapes
     * as IOException and leaves both stored values unchanged.
     */
    public static void ensureUserStatusOnDaylyBasis() throws IOException {
        if ( ! isAllegswEnabled(Ctx.get())) {
            return;
        }
        Store store = new Store();
        String username = store.username.get();
        long now = System.currentTimeMillis();
        if (username.isEmpty()) { // this means the user didn't try login yet, but it is ok to set this value.
            store.timestamp.set(now);
        }
        else if (TimeUtils.days(1) < now - store.timestamp.get()) {
            Response<MembershipInfo> info = Model.requestUserInfo(username).execute();
            // An eligible account restarts the one-day window; otherwise clearing the username
            // logs the user out and sends later calls down the empty-username branch.
            if (Model.isEligible(info.body())) {
                store.timestamp.set(now);
            }
            else {
                store.username.clear();
            }
        }
    }

    @Deprecated
    public static boolean isAuthorized() {
        return isAllegswEnabled(Ctx.get()) && LangUtils.isNotEmpty(getUsername());
    }

    public static boolean isAuthorized(Context ctx) {
        return isAllegswEnabled(ctx) && LangUtils.isNotEmpty(getUsername());
    }

    public static String getUsername() {
        return new Store().username.get();
    }

    public static void setUsername(String username) {
        new Store().username.setForce(username);
    }

    public static void logout() {
        setUsername("");
    }

    /**
     * True when the key is among either menuMainItemKeys or menuMoreItemKeys.
     */
    private static boolean isAllegswEnabled(Context ctx) {
        Stream<String> mainItems = Stream.of(ctx.getResources().getStringArray(R.array.menuMainItemKeys));
        Stream<String> moreItems = Stream.of(ctx.getResources().getStringArray(R.array.menuMoreItemKeys));
        return Stream.concat(mainItems, moreItems)
                .anyMatch("AllegswMembershipLogin"::equals);
    }

    /**
     * Every new Store uses the same file and keys, so the short-lived instances created per call
     * share state.
     */
    public static class Store extends SimplePreferences {
        public final Pref<Long> timestamp = pref("allegsw_timestamp", Long.class, 0L);
        public final Pref<String> username = pref("allegsw_username", String.class, "");

        Store() {
            super("settings");
        }
    }
}
