/*
 * Carries the fields of a notification-open event and spreads up to five topic name/title pairs
 * into numbered keys. Unlike the other params classes, it has no connected_interface.
 */
package com.calravel.pra.metrics.google;

import android.util.Pair;

import com.calravel.commons.lang.MathUtils;

import java.util.List;

@SuppressWarnings("MissingJavadoc")
public final class NotificationOpenParams {
	@Param("message_notification_id")
	public final String id;
	@Param("message_title")
	public final String title;
	@Param("message_body")
	public final String body;
	@Param("message_topic_0")
	public String topic0;
	@Param("message_topic_title_0")
	public String topicTitle0;
	@Param("message_topic_1")
	public String topic1;
	@Param("message_topic_title_1")
	public String topicTitle1;
	@Param("message_topic_2")
	public String topic2;
	@Param("message_topic_title_2")
	public String topicTitle2;
	@Param("message_topic_3")
	public String topic3;
	@Param("message_topic_title_3")
	public String topicTitle3;
	@Param("message_topic_4")
	public String topic4;
	@Param("message_topic_title_4")
	public String topicTitle4;
	@Param("message_sent_datetime")
	public String sentDateTime;

	public NotificationOpenParams(String id, String title, String body, List<Pair<String, String>> topics, String sentDateTime) {
		this.id = id;
		this.title = title;
		this.body = body;
		setupTopics(topics);
		this.sentDateTime = sentDateTime;
	}

	private void setupTopics(List<Pair<String, String>> topics) {
		if (topics == null) {
			return;
		}
		// Topics past the fifth are dropped; a null list leaves every topic field null, so those
		// keys are omitted.
		int sz = MathUtils.clamp(topics.size(), 0, 5);

		// Cases fall through, so a size of 3 fills topic2, topic1 and then topic0; size 0 matches
		// no case.
		switch (sz) {
			case 5:
				// Each pair's first becomes the topic key and its second the topic title.
				topic4 = topics.get(4).first;
				topicTitle4 = topics.get(4).second;
			case 4:
				topic3 = topics.get(3).first;
				topicTitle3 = topics.get(3).second;
			case 3:
				topic2 = topics.get(2).first;
				topicTitle2 = topics.get(2).second;
			case 2:
				topic1 = topics.get(1).first;
				topicTitle1 = topics.get(1).second;
			case 1:
				topic0 = topics.get(0).first;
				topicTitle0 = topics.get(0).second;
		}
	}
}
