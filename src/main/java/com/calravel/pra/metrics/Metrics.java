/*
 * Sends app analytics events through one Analytics instance obtained from
 * FirebaseAnalyticsProvider, as the app's MetricsModel. Building it also hooks automatic
 * screen-name reporting into the Application through MetricsHelper. Screen views, segment opens
 * and notification permission changes each arrive as a separate call and are turned into Analytics
 * calls. Segment opens are shaped into section-item or on-demand-item parameter objects.
 * Notification state is kept in a small preferences store, so only a change from the last recorded
 * value produces an event.
 */
package com.calravel.pra.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.google.common.base.Objects;
import com.calravel.App;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.commons.lang.LangUtils;
import com.calravel.messaging.GoogleServices;
import com.calravel.model.MetricsModel;
import com.calravel.pra.metrics.google.Analytics;
import com.calravel.pra.metrics.google.FirebaseAnalyticsProvider;
import com.calravel.pra.metrics.google.OpenOnDemandItemParams;
import com.calravel.pra.metrics.google.OpenSectionItemParams;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

public class Metrics implements MetricsModel {
    static final String TAG = "Metrics";

    private final Analytics mAnalytic;
    private final Application mApp;

    public Metrics(Application app) {
        mApp = app;
        // The provider is asked once; every later event in this class goes to this same Analytics
        // object.
        mAnalytic = new FirebaseAnalyticsProvider().get();
        // Registers lifecycle callbacks on the app, so screen views start flowing as soon as this
        // object exists; nothing is registered when Google services are unavailable.
        MetricsHelper.setupDefaultMetricScreenNameDispatcher(app);
    }

    @NonNull
    public static Metrics getInstance() {
        // The cast throws ClassCastException if the app's MetricsModel is some other
        // implementation.
        return (Metrics) App.ctx().metrics();
    }

    @NonNull
    @Override
    public Analytics analytics() {
        return mAnalytic;
    }

    @Override
    public void notificationAvailabilityCheck() {
        final Prefs prefs = new Prefs();
        Boolean newState = NotificationManagerCompat.from(App.ctx()).areNotificationsEnabled();
        // The stored value starts as null, so the first check always differs and reports once. For
        // example, stored null and enabled true sends notificationAccepted and stores true; a
        // later check that again finds true sends nothing.
        if (!(Objects.equal(newState, prefs.areNotificationsEnabled.get()))) {
            if (newState) {
                analytics().notificationAccepted();
            } else {
                analytics().notificationDeclined();
            }
            // Saving after reporting means the next call compares against the state just reported.
            prefs.areNotificationsEnabled.set(newState);
        }
    }

    @Override
    public void setScreenName(Context context, String name) {
        // Without Google services no screen view is sent, which matches the dispatcher never
        // registering in that case.
        if (!GoogleServices.isAvailable()) return;
        // For a context with no activity behind it the result is null, and nothing is sent.
        Activity activity = Ctx.activity(context);
        if (activity != null) {
            // The activity's local class name goes along as the screen class, next to the readable
            // screen name.
            mAnalytic.screenView(activity.getLocalClassName(), name);
        }
    }

    @Override
    public void openSegment(
        Segment segment,
        String parentName) {
        final boolean newsFeed = segment.isNewsFeed();
        final String title = segment.getTitle();
        final String mediaType;
        // Audio wins when a segment has both; with neither, the media type is sent as null.
        if (segment.hasAudio()) {
            mediaType = "audio";
        } else if (segment.hasVideo()) {
            mediaType = "video";
        } else {
            mediaType = null;
        }
        final Program program = segment.getProgram();
        final String programTitle = program != null ? program.getTitle() : null;
        // A non-empty station name in the segment extras marks a segment opened from search; its
        // id and name then replace those of the station the audio service is currently on.
        final boolean fromSearch = !LangUtils.isEmpty(segment.extras().stationName);
        final Station station = App.getAudioService().getStation();
        final String stationIdText = String
            .valueOf(fromSearch ? segment.extras().stationId : station.getId());
        final String name = fromSearch ? segment.extras().stationName : station.getName();
        // News-feed segments report under the caller's parent name, others under their program
        // title instead; in both the fifth parameter is null.
        if (newsFeed) {
            final OpenSectionItemParams item = new OpenSectionItemParams(
                stationIdText,
                name,
                parentName,
                title,
                null,
                mediaType
            );
            mAnalytic.openSectionItem(item);
        } else {
            final OpenOnDemandItemParams item = new OpenOnDemandItemParams(
                stationIdText,
                name,
                programTitle,
                title,
                null,
                mediaType
            );
            mAnalytic.openOnDemandItem(item);
        }
    }

    /**
     * Stored under the preferences name metrics.google.analytics; each check builds a fresh
     * instance that reads the persisted value.
     */
    private static class Prefs extends SimplePreferences {
        final Pref<Boolean> areNotificationsEnabled;

        Prefs() {
            super("metrics.google.analytics");
            // Default null means no state has been recorded yet.
            areNotificationsEnabled = pref("areNotificationsEnabled", Boolean.class, null);
        }
    }
}
