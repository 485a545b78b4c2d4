/*
 * Declares the method through which Hilt injects a TopicListFragment.
 */
package com.calravel.pma.feature.messaging.view;

public interface TopicListFragment_GeneratedInjector {
  void injectTopicListFragment(TopicListFragment topicListFragment);
}
