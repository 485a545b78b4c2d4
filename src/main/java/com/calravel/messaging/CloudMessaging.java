/*
 * Keeps this device's Firebase topic subscriptions and the local topic table in step with the
 * push-notification topics of the current station group. Once `init` has run, each station-group
 * update is diffed against the stored topics, FCM subscriptions are added or removed to match, and
 * the outcome is pushed into `updates` for subscribers such as the analytics reporter. The PBS
 * Passport topics are stored but marked hidden, and their subscription state follows the passport
 * manager rather than the user. A null `FirebaseMessaging` turns the guarded entry points into
 * no-ops.
 */
package com.calravel.messaging;

import com.annimon.stream.Stream;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Strings;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.App;
import com.calravel.commons.collect.CollectionUtils;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.common.gms.tasks.GmsTasks;
import com.calravel.pma.feature.messaging.data.db.TopicBaseData;
import com.calravel.pma.feature.messaging.data.db.TopicDao;
import com.calravel.pma.feature.messaging.data.db.TopicEntity;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pra.app.notifications.NotificationSettings;
import com.calravel.rbm.PushNotificationTopic;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public final class CloudMessaging {

  /**
   * Outcome of one sync: whether any topic was added or removed, and how many incoming topics are
   * not hidden PBS Passport topics.
   */
  public static class TopicsUpdateResult {

    private final boolean hasAddedOrRemovedTopics;

    private final int visibleTopicCount;

    TopicsUpdateResult(boolean hasAddedOrRemovedTopics, int visibleTopicCount) {
      this.hasAddedOrRemovedTopics = hasAddedOrRemovedTopics;
      this.visibleTopicCount = visibleTopicCount;
    }

    public boolean hasAddedOrRemovedTopic() {
      return hasAddedOrRemovedTopics;
    }

    public int getVisibleTopicCount() {
      return visibleTopicCount;
    }
  }

  public static final String TOPIC_PBS_PASSPORT_ACTIVE_USER = "PBSPassportActiveUser";

  public static final String TOPIC_PBS_PASSPORT_INACTIVE_USER = "PBSPassportInactiveUser";

  private final FirebaseMessaging firebaseMessaging;
  private final TopicDao topicDao;
  private final PbsPassportManager pbsPassportManager;
  private final StationService stationService;
  /**
   * New subscribers immediately receive the latest sync result, then every later one.
   */
  private final BehaviorSubject<TopicsUpdateResult> updates;

  public CloudMessaging(
      FirebaseMessaging firebaseMessaging,
      AppDatabase appDatabase,
      StationService stationService,
      PbsPassportManager pbsPassportManager) {
    this.firebaseMessaging = firebaseMessaging;
    this.stationService = stationService;
    this.pbsPassportManager = pbsPassportManager;
    updates = BehaviorSubject.create();
    topicDao = appDatabase.getTopicDao();
  }

  public void init() {
    // Without Firebase nothing is wired up, so `updates` never emits.
    if (!isFeatureEnabled()) {
      return;
    }
    listenToChanges(stationService);
    reportAnalytic();
  }

  private void reportAnalytic() {
    // Checked once at init; if notifications are not fully enabled then, no reporting subscriber
    // is attached for the rest of the session.
    if (!NotificationSettings.areNotificationsFullyEnabled(App.ctx())) {
      return;
    }
    updates.subscribe(topicsUpdateResult -> {
      // Reports every stored topic, not just the changed ones, each time a sync result arrives.
      for (TopicEntity topicEntity : topicDao.selectAll()) {
        App.ctx().metrics()
            .analytics()
            .notificationTopicStatus(
                topicEntity.getName(), topicEntity.getDisplayName(), topicEntity.getEnabled());
      }
    });
  }

  public boolean isFeatureEnabled() {
    // A null `FirebaseMessaging` marks messaging as unavailable on this device.
    return firebaseMessaging != null;
  }

  public void subscribe(String topicName, boolean subscribe) {
    if (!isFeatureEnabled()) {
      return;
    }
    // The FCM task is not awaited, so the stored enabled flag is written even if the subscription
    // request later fails.
    if (subscribe) {
      subscribeTopic(topicName);
      topicDao.updateEnabled(topicName, true);
    } else {
      unsubscribeTopic(topicName);
      topicDao.updateEnabled(topicName, false);
    }
  }

  /**
   * Re-sends a subscription for every topic stored as enabled, so user choices carry over to the
   * new token.
   */
  public void onFcmNewToken() {
    topicDao.selectAllEnabled()
        .stream()
        .map(TopicEntity::getName)
        .forEach(this::subscribeTopic);
  }

  private void listenToChanges(StationService stationService) {
    // Each station-group emission is synced right away, and its result is forwarded into
    // `updates`.
    stationService.getStationGroupUpdates()
        .map(this::onStationGroupUpdate)
        .subscribe(updates);
  }

  /**
   * <p>Compares Topics in DB against incoming ones and subscribes/unsubscribes as required.
   *
   * @param newTopicsRaw Incoming topics
   * @return Topics update result
   */
  private TopicsUpdateResult updatePersistence(List<TopicBaseData> newTopicsRaw) {
    // Diffing is done on topic names only. For example, stored {A, B} and incoming {B, C} give
    // toRemove {A}, toAdd {C} and toUpdate {B}.
    List<TopicBaseData> newTopics = CollectionUtils.groupByAndTakeLast(newTopicsRaw, TopicBaseData::getName);
    List<TopicBaseData> currentTopics = topicDao.selectAllBaseData();
    List<TopicBaseData> toRemove = CollectionUtils.subByProjection(currentTopics, newTopics, TopicBaseData::getName);
    List<TopicBaseData> toAdd = CollectionUtils.subByProjection(newTopics, currentTopics, TopicBaseData::getName);
    // The FCM call comes before the row delete or insert in each pair, and the add pair runs after
    // the remove pair.
    unsubscribe(toRemove);
    topicDao.delete(toRemove);
    subscribe(toAdd);
    topicDao.insert(toAdd);
    // Special handling for PBS Passport.
    HashSet<String> hiddenTopics = getHiddenTopicsNames();
    // Only newly inserted rows are flagged as hidden, so the insert above must come first.
    toAdd.stream().map(TopicBaseData::getName).filter(hiddenTopics::contains).forEach(topicDao::updateSetHidden);
    List<TopicBaseData> toUpdate =
        CollectionUtils.subByProjection(newTopics, toAdd, TopicBaseData::getName);

    // Existing topics get the incoming title and description; their enabled state is left to the
    // DAO.
    topicDao.update(toUpdate);
    // Runs after the DB sync, because `subscribeIfExist` only acts on PBS topics that now have a
    // row.
    ensurePbsUserSubscription();
    boolean anyChanges = !toAdd.isEmpty() || !toRemove.isEmpty();
    // Hidden names are excluded: incoming {A, PBSPassportActiveUser} gives a count of 1.
    int visibleTopicCount = (int) Stream.of(newTopics)
        .map(TopicBaseData::getName)
        .filterNot(hiddenTopics::contains)
        .count();
    return new TopicsUpdateResult(anyChanges, visibleTopicCount);
  }

  private void subscribe(List<TopicBaseData> forAdding) {
    for (TopicBaseData topic : forAdding) {
      subscribeTopic(topic.getName());
    }
  }
  private void unsubscribe(List<TopicBaseData> forRemoving) {
    for (TopicBaseData topic : forRemoving) {
      unsubscribeTopic(topic.getName());
    }
  }
  /**
   * The returned task is only given debug logging; callers here do not wait on it.
   */
  private Task<Void> subscribeTopic(String name) {
    Task<Void> task = firebaseMessaging.subscribeToTopic(name);
    GmsTasks.addDebugLogging(task);
    return task;
  }

  private Task<Void> unsubscribeTopic(String name) {
    Task<Void> task = firebaseMessaging.unsubscribeFromTopic(name);
    GmsTasks.addDebugLogging(task);
    return task;
  }

  /**
   * Goes through the public `subscribe`, so it both changes the FCM subscription and writes the
   * enabled flag, but only for topics already stored.
   */
  private void subscribeIfExist(String topic, boolean enable) {
    if (topicDao.selectByName(topic) == null) {
      return;
    }
    subscribe(topic, enable);
  }

  private TopicsUpdateResult onStationGroupUpdate(StationGroup stationGroup) {
    // Picks the group matching the app's configured station-group id and takes its topic list.
    List<TopicBaseData> topicsData = StationService.getStationGroupId()
        .mapToObj(stationGroup::getById)
        .get()
        .getPushNotificationTopics()
        .stream()
        .map(CloudMessaging::toDbEntity)
        .collect(Collectors.toList());
    return updatePersistence(topicsData);
  }

  /**
   * Feature on and user authorized gives active only; feature on and not authorized gives inactive
   * only; feature off unsubscribes both.
   */
  private void ensurePbsUserSubscription() {
    boolean featureEnabled = pbsPassportManager.isPassportEnabled();
    boolean userAuthorized = pbsPassportManager.isUserAuthorized();
    subscribeIfExist(TOPIC_PBS_PASSPORT_ACTIVE_USER, featureEnabled && userAuthorized);
    subscribeIfExist(TOPIC_PBS_PASSPORT_INACTIVE_USER, featureEnabled && !userAuthorized);
  }

  private static TopicBaseData toDbEntity(PushNotificationTopic pushNotificationTopic) {
    // Null fields from the feed are replaced, so stored topic data never holds null.
    return new TopicBaseData(
        Strings.nullToEmpty(pushNotificationTopic.getTopic()),
        Strings.nullToEmpty(pushNotificationTopic.getTitle()),
        Strings.nullToEmpty(pushNotificationTopic.getDescription()));
  }

  // Special handling for PBS passport.
  private static HashSet<String> getHiddenTopicsNames() {
    // A new set is built on each call.
    HashSet<String> hiddenTopics = new HashSet<>();
    hiddenTopics.add(TOPIC_PBS_PASSPORT_ACTIVE_USER);
    hiddenTopics.add(TOPIC_PBS_PASSPORT_INACTIVE_USER);
    return hiddenTopics;
  }

  public BehaviorSubject<TopicsUpdateResult> getUpdates() {
    return updates;
  }

}
