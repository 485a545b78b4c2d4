/*
 * Supplies, in one call, the topics the interactor exposes as visible.
 */
package com.calravel.pma.feature.messaging.interactor;

import java.util.List;

public interface TopicRepo {

    List<Topic> getAllVisibleTopics();
}
