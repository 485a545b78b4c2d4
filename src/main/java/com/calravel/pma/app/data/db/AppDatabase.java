/*
 * Room database holding only the TopicEntity table at schema version 1, with schema export
 * disabled; DAO accessors come from TopicDaoProvider and Room supplies their implementation.
 */
package com.calravel.pma.app.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.calravel.pma.feature.messaging.data.db.TopicDaoProvider;
import com.calravel.pma.feature.messaging.data.db.TopicEntity;

@Database(entities = {TopicEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase implements TopicDaoProvider {
}
