package com.calravel.pma.app.data.db;

import androidx.room.RoomDatabase;

import com.calravel.pma.feature.messaging.data.db.TopicDaoProvider;

public abstract class AppDatabase extends RoomDatabase implements TopicDaoProvider {
}
