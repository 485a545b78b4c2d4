/*
 * Exposes a TopicDao to code that needs the topic table.
 */
package com.calravel.pma.feature.messaging.data.db

interface TopicDaoProvider {

    val topicDao: TopicDao

}
