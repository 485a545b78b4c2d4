/*
 * Returns the visible topics by copying the DAO's non-hidden rows, in the query's order, into a
 * new list.
 */
package com.calravel.pma.feature.messaging.data

import com.calravel.pma.app.data.db.AppDatabase
import com.calravel.pma.feature.messaging.interactor.Topic
import com.calravel.pma.feature.messaging.interactor.TopicRepo
import javax.inject.Inject

class TopicRepoImpl @Inject constructor(private val db: AppDatabase) : TopicRepo {

    override fun getAllVisibleTopics(): List<Topic> = ArrayList(db.topicDao.selectNotHidden())

}
