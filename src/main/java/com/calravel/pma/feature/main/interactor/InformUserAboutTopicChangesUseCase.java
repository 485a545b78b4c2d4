/*
 * Turns each topic-update result from cloud messaging into a yes-or-no answer about whether the
 * user should be told. The first update handled while the stored FCM topic flag is unset counts as
 * the feature's first run: the flag is set, and the user is told only if more than one topic is
 * visible. Every later update notifies only when topics were added or removed.
 */
package com.calravel.pma.feature.main.interactor;

import androidx.annotation.NonNull;

import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;

import io.reactivex.rxjava3.core.Observable;

import javax.inject.Inject;

public class InformUserAboutTopicChangesUseCase {

    private final CloudMessaging cloudMessaging;
    private final SettingsProvider settingsProvider;

    @Inject
    public InformUserAboutTopicChangesUseCase(
            @NonNull CloudMessaging cloudMessaging,
            @NonNull SettingsProvider settingsProvider) {
        this.cloudMessaging = cloudMessaging;
        this.settingsProvider = settingsProvider;
    }

    @NonNull
    public Observable<Boolean> execute() {
        return cloudMessaging.getUpdates()
                .map(this::decideIfNeedToNotifyUser);
    }

    private boolean decideIfNeedToNotifyUser(CloudMessaging.TopicsUpdateResult topicsUpdateResult) {
        boolean shouldNotify;
        // This check writes the flag, so only one update ever takes the first branch. For example,
        // a first update with one visible topic gives false and sets the flag; the next update,
        // with one added topic, gives true.
        if (ensureThisIsFirstRunOfFeature()) {
            shouldNotify = topicsUpdateResult.getVisibleTopicCount() > 1;
        } else {
            shouldNotify = topicsUpdateResult.hasAddedOrRemovedTopic();
        }
        return shouldNotify;
    }

    private boolean ensureThisIsFirstRunOfFeature() {
        boolean isFcmTopicNotificationUsed = settingsProvider.isFcmTopicNotificationUsed();
        boolean isFirstRun = !isFcmTopicNotificationUsed;
        if (isFirstRun) {
            settingsProvider.setFcmTopicNotificationUsed(true);
        }
        return isFirstRun;
    }
}
