/*
 * Room database with one table, cache_record, holding CacheRecord rows; the nested converters let
 * Room store the records' Instant expiry as a Long column.
 */
package com.calravel.pra.app.cache;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import org.threeten.bp.Instant;

/** The app's cache of short-lived records (kept in the cache directory, see AppModule). */
@Database(entities = {CacheRecord.class}, version = 1, exportSchema = false)
@TypeConverters(CacheDatabase.Converters.class)
public abstract class CacheDatabase extends RoomDatabase {

    public abstract CacheRecordDao keyValueDao();

    public static class Converters {
        @TypeConverter
        public static Long fromInstant(Instant instant) {
            // Null passes through unchanged; otherwise the value is epoch milliseconds, so an
            // instant one second after the epoch becomes 1000, and deleteOlderThan's time bound
            // compares as a plain number.
            return instant == null ? null : instant.toEpochMilli();
        }

        @TypeConverter
        public static Instant toInstant(Long millis) {
            return millis == null ? null : Instant.ofEpochMilli(millis);
        }
    }
}
