/*
 * Room queries and writes for TopicEntity rows keyed by name; the TopicBaseData overloads touch
 * only the name and text columns.
 */
package com.calravel.pma.feature.messaging.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface TopicDao {

    @Query("SELECT * FROM TopicEntity")
    fun selectAll(): List<TopicEntity>

    /**
     * Topics with a non-empty description come first, since the comparison yields 1 or 0 sorted
     * DESC, then they are ordered by displayName.
     */
    @Query("SELECT * FROM TopicEntity WHERE hidden = 0 ORDER BY length(description) > 0 DESC, displayName")
    fun selectNotHidden(): List<TopicEntity>

    @Query("SELECT name, displayName, description FROM TopicEntity")
    fun selectAllBaseData(): List<TopicBaseData>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(topic: TopicEntity)

    /**
     * Columns missing from TopicBaseData take their defaults, and REPLACE swaps out an existing
     * row, so re-inserting a topic resets hidden to 0 and enabled to 1.
     */
    @Insert(entity = TopicEntity::class, onConflict = OnConflictStrategy.REPLACE)
    @JvmSuppressWildcards
    fun insert(topics: List<TopicBaseData>)

    @Delete
    fun delete(topic: TopicEntity)

    @Delete(entity = TopicEntity::class)
    @JvmSuppressWildcards
    fun delete(topics: List<TopicBaseData>)

    @Query("SELECT * FROM TopicEntity WHERE enabled = 1")
    fun selectAllEnabled(): List<TopicEntity>

    @Query("SELECT * FROM TopicEntity WHERE name = :topic limit 1")
    fun selectByName(topic: String): TopicEntity?

    @Query("UPDATE TopicEntity SET enabled = :enabled WHERE name = :topic")
    fun updateEnabled(topic: String, enabled: Boolean)

    @Query("UPDATE TopicEntity SET hidden = 1 WHERE name = :topic")
    fun updateSetHidden(topic: String)

    /**
     * Rewrites only the three base columns of rows with matching names, so hidden and enabled keep
     * their values.
     */
    @Update(entity = TopicEntity::class, onConflict = OnConflictStrategy.REPLACE)
    @JvmSuppressWildcards
    fun update(topics: List<TopicBaseData>)
}
