/*
 * Connects a topic repository to the cloud messaging client for the topic list. It reads the
 * visible topics from the repository, sends subscription changes to the messaging client by topic
 * name, and reports whether system notification settings should be opened.
 */
package com.calravel.pma.feature.messaging.interactor;

import com.calravel.App;
import com.calravel.messaging.CloudMessaging;
import com.calravel.pma.common.logging.Logger;
import com.calravel.pra.app.notifications.NotificationSettings;

import java.util.List;

import javax.inject.Inject;

public class TopicInteractor {

    private static final Logger LOGGER = Logger.get();

    private final TopicRepo topicRepo;
    private final CloudMessaging cloudMessaging;

    @Inject
    public TopicInteractor(CloudMessaging cloudMessaging, TopicRepo topicRepo) {
        this.topicRepo = topicRepo;
        this.cloudMessaging = cloudMessaging;
    }

    public List<Topic> getVisibleTopics() {
        return topicRepo.getAllVisibleTopics();
    }

    public void subscribe(Topic topic, boolean enabled) {
        // Only the topic's name goes to the messaging client, and the enabled flag is passed along
        // unchanged.
        cloudMessaging.subscribe(topic.getName(), enabled);
    }

    public boolean shouldOpenSystemSetting() {
        // True exactly when areNotificationsFullyEnabled returns false for the application
        // context.
        return !NotificationSettings.areNotificationsFullyEnabled(App.ctx());
    }
}
