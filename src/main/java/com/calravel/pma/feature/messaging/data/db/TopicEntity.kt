/*
 * Room row for a topic, with name as primary key, which doubles as the Topic handed to the
 * interactor layer.
 */
package com.calravel.pma.feature.messaging.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import com.calravel.pma.feature.messaging.interactor.Topic

/**
 * The column defaults, hidden 0 and enabled 1, fill rows inserted from TopicBaseData; the Kotlin
 * defaults cover entities built in code.
 */
@Entity(primaryKeys = ["name"], indices = [
    Index(value = ["name"], name = "name_index", unique = false),
    Index(value = ["hidden"], name = "hidden_index", unique = false),
    Index(value = ["enabled"], name = "enabled_index", unique = false)])
data class TopicEntity(

        @ColumnInfo(name = "name") override val name: String = "",
        @ColumnInfo(name = "displayName") override val displayName: String = "",
        @ColumnInfo(name = "description") override val description: String = "",
        @ColumnInfo(name = "hidden", defaultValue = "0") override val hidden: Boolean = false,
        @ColumnInfo(name = "enabled", defaultValue = "1") override val enabled: Boolean = true

) : Topic
