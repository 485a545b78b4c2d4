/*
 * Turns the extras of an Intent opened from a cloud message into `NotificationOpenParams` for
 * metrics. Extras count as a cloud message only if they carry a Google message id. Title and body
 * prefer the plain keys over the `gcm.notification` ones, and the topics extra is parsed from a
 * JSON array into (topic, displayName) pairs.
 */
package com.calravel.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calravel.pra.metrics.google.NotificationOpenParams;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class MessagingUtils {

  private static final String EXTRA_GOOGLE_MESSAGE_ID = "google.message_id";
  private static final String EXTRA_GCM_NOTIFICATION_TITLE = "gcm.notification.title";
  private static final String EXTRA_GCM_NOTIFICATION_BODY = "gcm.notification.body";
  private static final String EXTRA_TITLE = "title";
  private static final String EXTRA_BODY = "body";
  private static final String EXTRA_TOPICS = "topics";
  private static final String EXTRA_SENT_DATE_TIME = "sentDateTime";

  /**
   * Gson target: the field names must match the JSON keys of each topics array element.
   */
  static class Topic {

    /**
     * The anonymous `TypeToken` keeps the `List<Topic>` element type, so Gson builds `Topic`
     * objects.
     */
    static final Type LIST_TYPE = new TypeToken<List<Topic>>() {}.getType();

    public String topic;

    public String displayName;

  }

  public static Optional<NotificationOpenParams> getFcmNotificationExtras(Intent intent) {
    // Empty when the intent is null, has no extras, or lacks a message id.
    return Optional.ofNullable(intent)
        .map(Intent::getExtras)
        .filter(MessagingUtils::containsCloudMessageData)
        .map(MessagingUtils::extractPmaNotificationOpInfo);
  }

  private static boolean containsCloudMessageData(Bundle extras) {
    return extras.getString(EXTRA_GOOGLE_MESSAGE_ID) != null;
  }

  private static NotificationOpenParams extractPmaNotificationOpInfo(Bundle extras) {
    return new NotificationOpenParams(
        extras.getString(EXTRA_GOOGLE_MESSAGE_ID),
        getFirstNonNull(extras, EXTRA_TITLE, EXTRA_GCM_NOTIFICATION_TITLE),
        getFirstNonNull(extras, EXTRA_BODY, EXTRA_GCM_NOTIFICATION_BODY),
        parseTopics(getFirstNonNull(extras, EXTRA_TOPICS)),
        extras.getString(EXTRA_SENT_DATE_TIME));
  }

  /**
   * Key order sets priority: with "title" = "Hi" and "gcm.notification.title" = "Yo", the result
   * is "Hi". Returns null if no key has a value.
   */
  private static String getFirstNonNull(Bundle bundle, String... keys) {
    for (String key : keys) {
      final String string = bundle.getString(key);
      if (string != null) {
        return string;
      }
    }
    return null;
  }

  private static List<Pair<String, String>> parseTopics(String topicsJson) {
    // Gson returns null for a null input, so a missing topics extra yields an empty list.
    final List<Topic> list = new Gson().fromJson(topicsJson, Topic.LIST_TYPE);
    if (list == null) {
      return Collections.emptyList();
    }
    // A null array element becomes a pair of two nulls rather than being dropped, so the list size
    // matches the JSON array.
    return list.stream().map(topic -> topic == null ? new Topic() : topic).map(topic ->
        Pair.create(topic.topic, topic.displayName)).collect(Collectors.toList());
  }

}
